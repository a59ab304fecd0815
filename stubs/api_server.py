"""Stand-in for the media app's backend api: a small local stub server (the real backend cannot be had).

Serves the json apis the app calls, tiny png images and a generated wav tone, all computed from the
request parameters, the data file stubs/data.json and the server clock. Python 3 standard library only.
Run: python3 stubs/api_server.py [port]   (default 8088)
"""
import io
import json
import math
import os
import sys
import wave
from datetime import datetime, timedelta
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
IMG_DIR = os.path.join(HERE, "img")
with open(os.path.join(HERE, "data.json"), encoding="utf-8") as f:
    DATA = json.load(f)
CHANNELS = {c["id"]: c for c in DATA["channels"]}
NEWS_ORDER = {"slide": 0, "module": 1, "news": 2}
NEWS = sorted(DATA["news"], key=lambda n: NEWS_ORDER[n["kind"]])  # stable: data order within a kind
NEWS_BY_ID = {n["id"]: n for n in NEWS}


def make_wav():
    buf = io.BytesIO()
    with wave.open(buf, "wb") as w:
        w.setnchannels(1)
        w.setsampwidth(1)
        w.setframerate(8000)
        w.writeframes(bytes(int(128 + 100 * math.sin(2 * math.pi * 440 * i / 8000)) for i in range(16000)))
    return buf.getvalue()


WAV = make_wav()


def page(items, q):
    def num(name, default):
        v = q(name)
        return int(v) if v.isdigit() else default
    offset = num("offset", 0)
    return items[offset:offset + num("count", 20)]


def now_program(ch, now):
    """(current, next) schedule entries of a channel at the given time."""
    sched = sorted(ch["schedule"], key=lambda e: e["start"])
    hm = now.strftime("%H:%M")
    i = max(k for k, e in enumerate(sched) if e["start"] <= hm)
    return sched[i], sched[(i + 1) % len(sched)]


class Handler(BaseHTTPRequestHandler):
    def log_message(self, fmt, *args):
        pass

    def send(self, code, body, ctype):
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def json(self, obj, code=200):
        self.send(code, json.dumps(obj, ensure_ascii=False).encode("utf-8"), "application/json; charset=utf-8")

    def do_GET(self):
        url = urlsplit(self.path)
        params = parse_qs(url.query.lstrip("&"), keep_blank_values=True)
        q = lambda name: params.get(name, [""])[0].strip()
        self.host = "http://%s/" % (self.headers.get("Host") or "localhost:%d" % self.server.server_port)
        path = url.path.rstrip("/") or "/"
        if path.startswith("/img/"):
            name = os.path.basename(path)
            file = os.path.join(IMG_DIR, name)
            if name.endswith(".png") and os.path.isfile(file):
                with open(file, "rb") as f:
                    return self.send(200, f.read(), "image/png")
            return self.json({"ErrorCode": "404", "ErrorText": "no such image"}, 404)
        if path.startswith("/media/"):
            return self.send(200, WAV, "audio/wav")
        api = getattr(self, "api_" + path[1:], None)
        if api is None:
            return self.json({"ErrorCode": "404", "ErrorText": "unknown api"}, 404)
        self.json(api(q))

    # ---- helpers building answer objects
    def img(self, name):
        return {"host": self.host, "dir": "img/", "filepath": "", "filename": name}

    def media(self, kind, id_):
        return "%smedia/%s/%s.wav" % (self.host, kind, id_)

    def column(self, c):
        return {"id": c["id"], "name": c["name"], "title": c["title"], "brief": c["brief"],
                "is_audio": c["is_audio"], "linkurl": c["linkurl"],
                "content_url": "%scolumn/%s.html" % (self.host, c["id"]),
                "icon": self.img(c["icon"]), "indexpic": self.img(c["indexpic"])}

    # ---- vod
    def api_column(self, q):
        return DATA["vod_nodes"]

    def api_sub_column(self, q):
        return [self.column(c) for c in DATA["columns"] if c["node"] == q("fid")]

    def api_jmdb_column(self, q):
        return [{"id": s["id"], "title": s["title"], "module_id": "news", "content_fromid": s["content_fromid"],
                 "outlink": "", "indexpic": self.img(s["indexpic"])} for s in DATA["slides"].get(q("column_id"), [])]

    def api_ccolumn(self, q):
        return page([self.column(c) for c in DATA["children"] if c["fid"] == q("fid")], q)

    def api_vod(self, q):
        c = next((c for c in DATA["children"] if c["id"] == q("column_id")), None)
        if c is None:
            return []
        kind = "audio" if c["is_audio"] == "1" else "video"
        # episode i of child column N: id N + two digits, every third one (2, 5, 8, ...) in 4:3
        return page([{"id": "%s%02d" % (c["id"], i), "title": "%s 第%d集" % (c["name"], i), "name": "第%d集" % i,
                      "brief": "%s第%d集简介" % (c["name"], i), "is_audio": c["is_audio"],
                      "video": self.media(kind, "%s%02d" % (c["id"], i)),
                      "content_url": "%svod/%s%02d.html" % (self.host, c["id"], i),
                      "icon": self.img(c["icon"]), "indexpic": self.img(c["indexpic"]),
                      "aspect": "4:3" if i % 3 == 2 else "16:9"}
                     for i in range(1, c["episodes"] + 1)], q)

    # ---- live
    def api_channel_node(self, q):
        return DATA["live_nodes"]

    def api_channel(self, q):
        out = []
        for ch in DATA["channels"]:
            if ch["node"] != q("node_id"):
                continue
            cur, nxt = now_program(ch, datetime.now())
            out.append({"id": ch["id"], "module_id": "mixmedia8", "name": ch["name"], "audio_only": ch["audio_only"],
                        "outlink": "", "cur_program": {"program": cur["title"], "start_time": cur["start"]},
                        "next_program": {"program": nxt["title"], "start_time": nxt["start"]},
                        "logo": {"rectangle": self.img(ch["logo_rect"]), "square": self.img(ch["logo_square"])}})
        return out

    def api_channel_detail(self, q):
        ch = CHANNELS.get(q("channel_id"))
        if ch is None:
            return []
        cur, _ = now_program(ch, datetime.now())
        d = {"id": ch["id"], "name": ch["name"], "brief": ch["brief"],
             "content_url": "%schannel/%s.html" % (self.host, ch["id"]), "m3u8": self.media("live", ch["id"]),
             "logo": {"square": self.img(ch["logo_square"]), "rectangle": self.img(ch["logo_rect"])},
             "cur_program": {"program": cur["title"], "start_time": cur["start"]}, "aspect": ch["aspect"],
             "share": {"title": ch["name"], "brief": ch["brief"]}}
        if q("ad_group"):
            d["ad"] = DATA["channel_ad"]
        return [d]

    def api_program(self, q):
        ch = CHANNELS.get(q("channel_id"))
        try:
            zone = int(q("zone"))
        except ValueError:
            return []
        if ch is None or not -3 <= zone <= 3:
            return []
        day = datetime.now().date() + timedelta(days=zone)
        ymd = day.strftime("%Y%m%d")
        out = []
        for i, e in enumerate(sorted(ch["schedule"], key=lambda e: e["start"]), 1):
            pid = "%s-%s-%d" % (ch["id"], ymd, i)
            out.append({"id": pid, "title": e["title"], "dates": day.isoformat(), "start_time": e["start"] + ":00",
                        "stime": e["start"], "display": "1" if e.get("replay", True) else "0",
                        "m3u8": self.media("replay", pid)})
        return out

    # ---- news
    def api_news(self, q):
        now = datetime.now()
        return page([{"id": n["id"], "title": n["title"], "module_id": "news", "content_id": n["id"],
                      "content_fromid": n["id"], "outlink": n.get("outlink", ""),
                      "publish_time": (now - timedelta(hours=n["hours_ago"])).strftime("%Y-%m-%d %H:%M:%S"),
                      "indexpic": self.img(n["indexpic"]), "is_slide": "1" if n["kind"] == "slide" else "0",
                      "is_module": "1" if n["kind"] == "module" else "0", "is_ad": "1" if n.get("ad_id") else "0",
                      "ad_id": n.get("ad_id", ""), "clktracker": n.get("clktracker", "")} for n in NEWS], q)

    def api_detail(self, q):
        n = NEWS_BY_ID.get(q("id"))
        if n is None:
            return {"ErrorCode": "404", "ErrorText": "no such content"}
        media = n.get("media", "")
        return {"id": n["id"], "title": n["title"], "column_name": n["column_name"], "brief": n["brief"],
                "content_url": "%snews/%s.html" % (self.host, n["id"]),
                "content": "".join("<p>%s</p>" % p for p in n["body"]),
                "publish_time": (datetime.now() - timedelta(hours=n["hours_ago"])).strftime("%Y-%m-%d %H:%M:%S"),
                "indexpic": "%simg/%s" % (self.host, n["indexpic"]),
                "video_url": self.media(media, n["id"]) if media else "",
                "is_audio": "1" if media == "audio" else "0",
                "is_comment": "1" if n.get("comment", True) else "0", "ad": {}}


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8088
    server = ThreadingHTTPServer(("0.0.0.0", port), Handler)
    print("api server on port %d" % port, flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
