#!/usr/bin/env python3
"""Stand-in for the WordPress site the app reads: a small server of the REST API calls the app makes
(wp-json/wp/v2/posts, posts/{id}, categories), serving the posts and categories of site.json.
Run: python3 stubs/wordpress.py [port]   (binds 127.0.0.1, port 8080 by default)."""
import json
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer
from pathlib import Path
from urllib.parse import parse_qs, urlparse

SITE = json.loads((Path(__file__).parent / "site.json").read_text(encoding="utf-8"))


def select_posts(query):
    posts = sorted(SITE["posts"], key=lambda post: post["date"], reverse=True)
    if "search" in query:
        word = query["search"].lower()
        posts = [p for p in posts if word in (p["title"]["rendered"] + p["content"]["rendered"]).lower()]
    if "categories" in query:
        wanted = {int(c) for c in query["categories"].split(",")}
        posts = [p for p in posts if wanted & set(p["categories"])]
    if query.get("sticky") in ("true", "1"):
        posts = [p for p in posts if p["sticky"]]
    if "after" in query:
        posts = [p for p in posts if p["date"] > query["after"]]
    return posts


def page_of(items, query):
    """The page asked for, or None when it lies past the last page (WordPress answers 400)."""
    per_page, page = int(query.get("per_page", 10)), int(query.get("page", 1))
    if page > 1 and (page - 1) * per_page >= len(items):
        return None
    return items[(page - 1) * per_page:page * per_page]


def select_categories(query):
    categories = SITE["categories"]
    if query.get("hide_empty") in ("true", "1"):
        categories = [c for c in categories if any(c["id"] in p["categories"] for p in SITE["posts"])]
    if "parent" in query:
        categories = [c for c in categories if c["parent"] == int(query["parent"])]
    return categories


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        query = {key: values[0] for key, values in parse_qs(url.query).items()}
        path = url.path.rstrip("/")
        status, body = 404, {"code": "rest_no_route", "message": "No route was found.", "data": {"status": 404}}
        if path == "/wp-json/wp/v2/posts":
            status, body = 200, page_of(select_posts(query), query)
            if body is None:
                status, body = 400, {"code": "rest_post_invalid_page_number",
                                     "message": "The page number requested is larger than the number of pages available.",
                                     "data": {"status": 400}}
        elif path.startswith("/wp-json/wp/v2/posts/"):
            found = [p for p in SITE["posts"] if str(p["id"]) == path.rsplit("/", 1)[1]]
            if found:
                status, body = 200, found[0]
            else:
                status, body = 404, {"code": "rest_post_invalid_id", "message": "Invalid post ID.", "data": {"status": 404}}
        elif path == "/wp-json/wp/v2/categories":
            status, body = 200, page_of(select_categories(query), query) or []
        data = json.dumps(body).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "application/json; charset=UTF-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8080
    print(f"WordPress stand-in on http://127.0.0.1:{port}/", flush=True)
    HTTPServer(("127.0.0.1", port), Handler).serve_forever()
