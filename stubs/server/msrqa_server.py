#!/usr/bin/env python3
"""Stand-in for the app's servers, which can't be had here: the update server (school list,
version check) and each school's server (login, login check, class and student pages), all on
one port of 127.0.0.1. Every answer is computed from data.json beside this file and the request.

    python3 stubs/server/msrqa_server.py --port 8080
"""
import argparse
import html
import json
import os
import secrets
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json"), encoding="utf-8") as f:
    DATA = json.load(f)
CODES = {}  # (school path, userid) -> the validateCode of that user's latest login


class Handler(BaseHTTPRequestHandler):
    def origin(self):
        return "http://%s/" % (self.headers.get("Host") or "127.0.0.1:%d" % self.server.server_port)

    def send(self, body, content_type="application/json", status=200):
        data = (json.dumps(body, ensure_ascii=False) if isinstance(body, dict) else body).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", content_type + "; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def school_and_action(self, path):
        parts = path.strip("/").split("/", 1)
        school = next((s for s in DATA["schools"] if s["path"] == parts[0]), None)
        return (school, parts[1]) if school and len(parts) == 2 else (None, None)

    def do_GET(self):
        url = urlparse(self.path)
        query = {k: v[0] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        if url.path == "/mbunitservers.action":
            since = query.get("lastchange", "")
            changed = not since or any(s["lastchange"] > since for s in DATA["schools"])
            servers = [{"wyh": s["id"], "servername": s["name"], "serveraddress": self.origin() + s["path"] + "/",
                        "openfireadress": "", "userasyadress": "", "unitcode": s["unitcode"],
                        "lastchange": s["lastchange"]} for s in DATA["schools"]] if changed else []
            return self.send({"retcode": 100, "servers": servers})
        if url.path == "/mbappfiles.action":
            app = DATA["apps"].get(query.get("appbsm"))
            if app is None:
                return self.send({"retcode": 101, "message": "未知应用"})
            if int(query.get("appversion") or 0) >= app["version"]:
                return self.send({"retcode": 100, "canupdate": 0})
            return self.send({"retcode": 100, "canupdate": 1, "files": [self.origin() + app["file"]],
                              "copyrightinfo": {"bbmc": app["name"], "sjms": app["description"]}})
        school, action = self.school_and_action(url.path)
        pages = {"dylhMobile/mobileIndex.action": ("班级管理", "classes"),
                 "dylhMobile/mobileStudentIndex.action": ("学生管理", "students")}
        if action in pages:
            title, key = pages[action]
            user = next((u for u in school["users"] if u["userid"] == query.get("userid")), None)
            if user is None or CODES.get((school["path"], user["userid"])) != query.get("validateCode"):
                items = "<p>登录已过期，请重新登录</p>"
            else:
                items = "<ul>%s</ul>" % "".join("<li>%s</li>" % html.escape(i) for i in user[key])
            return self.send("<html><head><meta charset=\"utf-8\"><title>%s</title></head><body><h1>%s %s</h1>%s</body></html>"
                             % (title, html.escape(school["name"]), title, items), "text/html")
        self.send({"code": 2, "message": "not found"}, status=404)

    def do_POST(self):
        school, action = self.school_and_action(urlparse(self.path).path)
        try:
            body = json.loads(self.rfile.read(int(self.headers.get("Content-Length") or 0)) or b"{}")
        except ValueError:
            return self.send({"code": 2, "message": "请求格式错误"})
        if action == "padLogin.action":
            user = next((u for u in school["users"] if u["loginName"] == body.get("loginName")
                         and u["password"] == body.get("password")), None)
            if user is None:
                return self.send({"code": 0, "message": "用户名或密码错误"})
            code = secrets.token_hex(8)
            CODES[(school["path"], user["userid"])] = code
            return self.send({"code": 1, "message": "登录成功", "data": {
                "userid": user["userid"], "username": user["loginName"], "screenname": user["screenname"],
                "unitId": school["id"], "unitName": school["name"], "useraccount": user["loginName"],
                "validateCode": code, "tagid": user.get("tagid", 0)}})
        if action == "pad/effictiveOrNot.action":
            valid = CODES.get((school["path"], body.get("userid"))) == body.get("validateCode")
            return self.send({"code": 1, "message": "", "data": {"returnCode": 9 if valid else 8}})
        self.send({"code": 2, "message": "not found"}, status=404)


if __name__ == "__main__":
    parser = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    parser.add_argument("--port", type=int, default=8080)
    port = parser.parse_args().port
    print("msrqa stand-in server on http://127.0.0.1:%d/" % port, flush=True)
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
