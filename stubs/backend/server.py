"""Stand-in for the app's backend server, on loopback: answers each apiRest path from seed.json and earlier
calls, in memory, and serves the pictures (*.png here, uploads); else 404. Codes: 200 done, 202 update due,
400 refused. Run: server.py API_URL"""
import json
import re
import sys
import uuid
from email.parser import BytesParser
from pathlib import Path
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qsl, unquote, urlsplit

db = json.load(open(sys.path[0] + "/seed.json"))
follows, devices, rates = set(), set(), {}  # (user, follower); tokens; (wallpaper, user): rate
form = {}  # the fields of the call being answered
pictures = {"/" + file.name: file.read_bytes() for file in Path(sys.path[0]).glob("*.png")}  # by path, with uploads


def one(table, id):
    return next(row for row in db[table] if str(row["id"]) == id)


def pictured(table, row):  # its picture is <table><id>.png; a wallpaper's, its thumbnail and wallpaper too
    row["image"] = "%s%s%d.png" % (sys.argv[1], table, row["id"])
    if table == "wallpaper":
        row.update(thumbnail=row["image"], wallpaper=row["image"], userimage=one("user", str(row["userid"]))["image"])
    return row


def reply(code, **values):
    return {"code": code, "values": values}


def wallpapers(page, keep, order="id", text=""):
    """A page of ten that keep takes, highest first on order's number, else newest first; unless text is None,
    only those not under review with text in their title or description."""
    rows = [w for w in db["wallpaper"] if keep(w) and (text is None or not w["review"] and text.lower() in (w["title"] + " " + w["description"]).lower())]
    order = order if rows and type(rows[0].get(order)) in (int, float) else "id"
    return sorted(rows, key=lambda w: -w[order])[int(page) * 10:][:10]


def count(row, field):
    row[field] += 1
    return row[field]


def upload():
    user, color, id = one("user", form["id"]), one("color", form["colors"].split(",")[0]), len(db["wallpaper"]) + 1
    row = pictured("wallpaper", dict(id=id, title=form["title"], description="", userid=user["id"], user=user["name"], color=color["code"],
        size="%d KB" % (len(form["file"]) // 1024), type="image", extension=form["filename"].split(".")[-1], downloads=0, sets=0, comments=0, review=True,
        categories=json.loads("[%s]" % form["categories"]), colors=json.loads("[%s]" % form["colors"])))
    db["wallpaper"].append(row)
    pictures[urlsplit(row["image"]).path] = form["file"]
    return reply(200, id=id)


def comment(user, wallpaper):
    if not form["comment"].strip():
        return reply(400)
    db["comment"].append(dict(wallpaper=wallpaper["id"], user=user["name"], content=form["comment"]))
    return reply(200, comments=count(wallpaper, "comments"))


def register():  # a new username makes a user with a fresh key; a known one logs in
    user = next((u for u in db["user"] if u["username"] == form["username"]), None)
    if not user:
        user = dict(id=len(db["user"]) + 1, name=form["name"], username=form["username"], password=form["password"], image=form["image"], key=str(uuid.uuid4()))
        db["user"].append(user)
    return reply(200, id=user["id"], key=user["key"]) if user["password"] == form["password"] else reply(400)


def follow(pair):
    follows.symmetric_difference_update({pair})  # follows, or unfollows when following
    return reply(200, follow=pair in follows)


def users(user, side):  # those who follow user (side 0), or whom user follows (side 1)
    return [dict(name=one("user", pair[1 - side])["name"]) for pair in follows if pair[side] == user]


def rate(wallpaper, user, value=None):
    if value:
        rates[wallpaper, user] = float(value)
    given = [v for (w, u), v in rates.items() if w == wallpaper]
    return reply(200, rate=rates.get((wallpaper, user), 0), average=sum(given) / len(given) if given else 0)


def message(table):
    if not form["message"].strip():
        return reply(400)
    db[table].append(dict(form))
    return reply(200)


routes = {
    "wallpaper/all/*/*": lambda order, page: wallpapers(page, lambda w: True, order),
    "wallpaper/me/*/*": lambda page, user: wallpapers(page, lambda w: str(w["userid"]) == user, text=None),
    "wallpaper/user/*/*": lambda page, user: wallpapers(page, lambda w: str(w["userid"]) == user),
    "wallpaper/color/*/*": lambda page, id: wallpapers(page, lambda w: int(id) in w["colors"]),
    "wallpaper/category/*/*": lambda page, id: wallpapers(page, lambda w: int(id) in w["categories"]),
    "wallpaper/query/*/*": lambda page, text: wallpapers(page, lambda w: True, text=text),
    "wallpaper/upload": upload,
    "wallpaper/add/set/*": lambda id: reply(200, sets=count(one("wallpaper", id), "sets")),
    "wallpaper/add/download": lambda: count(one("wallpaper", form["id"]), "downloads"),
    "comment/list/*": lambda id: [c for c in db["comment"] if str(c["wallpaper"]) == id],
    "comment/add": lambda: comment(one("user", form["user"]), one("wallpaper", form["id"])),
    "user/register": register,
    "user/check/*/*": lambda user, key: reply(200 if one("user", user)["key"] == key else 400),
    "user/get/*/*": lambda user, me: reply(200, name=(found := one("user", user))["name"], image=found["image"], followers=len(users(user, 0)),
        followings=len(users(user, 1)), follow=(user, me) in follows),
    "user/token": lambda: one("user", form["user"]).update(token=form["token_f"]) or reply(200),
    "user/follow/*/*/*": lambda user, follower, key: follow((user, follower)),
    "user/followers/*": lambda user: users(user, 0),
    "user/followings/*": lambda user: users(user, 1),
    "rate/get/*/*": lambda user, wallpaper: rate(wallpaper, user),
    "rate/add/*/*/*": lambda user, wallpaper, value: rate(wallpaper, user, value),
    "category/all": lambda: db["category"],
    "category/list/*": lambda section: [c for c in db["category"] if str(c["section"]) == section],
    "category/by/*": lambda id: [c for c in db["category"] if c["id"] in one("wallpaper", id)["categories"]],
    "Color/by/*": lambda id: [c for c in db["color"] if c["id"] in one("wallpaper", id)["colors"]],
    "color/list": lambda: db["color"],
    "section/list": lambda: db["section"],
    "slide/all": lambda: db["slide"],
    "report/add": lambda: message("report"),
    "support/add": lambda: message("support"),
    "device/*": lambda token: reply(200, new=token not in devices and not devices.add(token)),
    "version/check/*": lambda code: reply(202 if int(code) < db["version"] else 200),
}


def fields(kind, body):  # a file part gives "file" (its bytes) and "filename"; text parts come JSON-encoded
    if not kind.startswith("multipart/"):
        return dict(parse_qsl(body.decode(), keep_blank_values=True))
    parts = {}
    for part in BytesParser().parsebytes(b"Content-Type: " + kind.encode() + b"\r\n\r\n" + body).get_payload():
        data, name = part.get_payload(decode=True), part.get_filename()
        parts.update(dict(file=data, filename=name) if name else {part.get_param("name", header="content-disposition"): json.loads(data)})
    return parts


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        form.clear()
        form.update(fields(self.headers["Content-Type"] or "", self.rfile.read(int(self.headers["Content-Length"] or 0))))
        answer = pictures.get(self.path)
        for pattern, route in routes.items():
            call = re.fullmatch("/" + pattern.replace("*", "([^/]+)") + "/API_TOKEN_PLACEHOLDER/PURCHASE_CODE_PLACEHOLDER/", self.path)
            try:
                answer = route(*map(unquote, call.groups())) if call else answer
            except (KeyError, StopIteration, ValueError):
                pass  # a call that does not fit the data is a 404 too
        self.send_response(404 if answer is None else 200)
        self.end_headers()
        self.wfile.write(b"" if answer is None else answer if type(answer) is bytes else json.dumps(answer).encode())

    do_POST = do_GET


for table in "user", "slide", "wallpaper":
    for row in db[table]:
        pictured(table, row)
server = HTTPServer(("127.0.0.1", urlsplit(sys.argv[1]).port), Handler)
print("listening", flush=True)
server.serve_forever()
