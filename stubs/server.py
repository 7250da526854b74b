#!/usr/bin/env python3
"""Stand-in for the app's PHP server, which can't be had here. It answers ApiService's calls
from data.json and keeps users, favourites, history and the rest in memory.
Usage: python3 stubs/server.py [port]   (port 8080 by default, on localhost)"""
import itertools
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, urlsplit

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json")) as f:
    DATA = json.load(f)
VIDEOS = DATA["videos"]
BY_ID = {v["id"]: v for v in VIDEOS}
NOTIFIED = [v for v in VIDEOS if v["notification"]]
next_user = itertools.count(1)
users, favourites, history, seen_ads = {}, {}, {}, {}
reviews, video_errors, back_ads, ad_free = [], [], [], set()


def video(q):
    return BY_ID[q.get("videoid")]  # KeyError: 404


def page(videos, q, text=None):
    text = (text if text is not None else q.get("filter") or "").lower()
    found = [v for v in videos if text in v["title"].lower()]
    offset = int(q.get("offset", 0))
    return found[offset:offset + 10]


def user_id(q):
    device = q.get("deviceid")
    if not device:
        return str(next(next_user))
    if device not in users:
        users[device] = str(next(next_user))
    return users[device]


def settings(q):
    return dict(DATA["settings"], **({"ads_visibility": 0} if q.get("userid") in ad_free else {}))


def remove(store, q):
    items = store.setdefault(q["userid"], [])
    if video(q)["id"] in items:
        items.remove(q["videoid"])
    return "success"


def add_favourite(q):
    remove(favourites, q)
    favourites[q["userid"]].append(q["videoid"])
    return "success"


def set_favourite(q):
    if q.get("videoid") in favourites.get(q["userid"], []):
        remove(favourites, q)
    else:
        add_favourite(q)
    return {"favourite": int(q["videoid"] in favourites[q["userid"]])}


def insert_history(q):
    remove(history, q)
    history[q["userid"]].insert(0, q["videoid"])
    return "success"


def suggested(q):
    v = video(q)
    return {"favourite": int(v["id"] in favourites.get(q["userid"], [])),
            "videos": [o for o in VIDEOS if o["category_id"] == v["category_id"] and o is not v]}


def ads(q):
    seen = seen_ads.get(q.get("uid"), set())
    return next((a for a in DATA["ads"] if a["id"] not in seen), None)


def keep(store, item):
    (store.add if isinstance(store, set) else store.append)(item)
    return "success"


ROUTES = {
    "getUserId": user_id,
    "getSettings": settings,
    "getNotificationVideo": lambda q: max(NOTIFIED, key=lambda v: int(v["id"])),
    "getNotificationVideos": lambda q: page(NOTIFIED, q),
    "getTrendingVideos": lambda q: page(sorted(VIDEOS, key=lambda v: -v["views"]), q),
    "getLatestVideos": lambda q: page(sorted(VIDEOS, key=lambda v: -int(v["id"])), q),
    "getCategories": lambda q: DATA["categories"],
    "getCategories2": lambda q: DATA["subcategories"],
    "getHomeVideos": lambda q: page(VIDEOS, q),
    "getHomeVideosByCategoryId": lambda q: page([v for v in VIDEOS if str(v["category_id"]) == q.get("categoryid")], q),
    "getHomeVideosBySubCategoryId": lambda q: page([v for v in VIDEOS if str(v["subcategory_id"]) == q.get("subcategoryid")], q),
    "getHDVideos": lambda q: page([v for v in VIDEOS if v["hd"]], q),
    "getSearchVideos": lambda q: page(VIDEOS, q, q.get("keyword", "")),
    "getFavouriteVideos2": lambda q: [BY_ID[i] for i in favourites.get(q.get("userid"), [])],
    "addFavouriteVideo": add_favourite,
    "removeFavouriteVideo": lambda q: remove(favourites, q),
    "getHistoryVideos2": lambda q: page([BY_ID[i] for i in history.get(q.get("userid"), [])], q),
    "removeHistoryVideo": lambda q: remove(history, q),
    "insertUserVideo": insert_history,
    "getSuggestedVideos2": suggested,
    "setFavouriteVideo": set_favourite,
    "saveReview": lambda q: keep(reviews, q),
    "aboutus": lambda q: DATA["about"],
    "updateOnServerThatUserMadeAdFree": lambda q: keep(ad_free, q["userid"]),
    "getAdsForVideoApp": ads,
    "updateAdsSeen": lambda q: keep(seen_ads.setdefault(q.get("uid"), set()), q.get("adid")),
    "updateBackAdsSeen": lambda q: keep(back_ads, q),
    "updateVideoError": lambda q: video(q) and keep(video_errors, q),
}


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlsplit(self.path)
        try:
            answer = ROUTES[url.path.strip("/").removesuffix(".php")](dict(parse_qsl(url.query)))
        except KeyError:  # an unknown path, video or user
            return self.send_error(404)
        text = isinstance(answer, str)
        body = (answer if text else json.dumps(answer)).encode()
        self.send_response(200)
        self.send_header("Content-Type", "text/plain" if text else "application/json")
        self.end_headers()
        self.wfile.write(body)

    def log_message(self, *args):
        pass


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8080
    ThreadingHTTPServer(("localhost", port), Handler).serve_forever()
