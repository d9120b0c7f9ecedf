"""Stand-in for the app's backend server: answers each apiRest path on loopback, in memory, from seed.json
and what earlier calls stored; else 404. Non-lists carry a code (200 done, 202 update due, 400 refused)
and named values. Run: server.py API_URL"""
import json
import re
import sys
import uuid
from email.parser import BytesParser
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qsl, unquote, urlsplit

db = json.load(open(sys.path[0] + "/seed.json"))
follows, devices, rates = set(), set(), {}  # (user, follower); tokens; (wallpaper, user): rate
form = {}  # the fields of the call being answered


def one(table, id):
    return next(row for row in db[table] if str(row["id"]) == id)


def reply(code, **values):
    return {"code": code, "values": values}


def wallpapers(page, keep, order="id", text=""):
    """A page of ten of those keep takes, highest first on the number that order names, else newest first;
    unless text is None, only those not under review whose title or description holds text."""
    rows = [w for w in db["wallpaper"] if keep(w) and (text is None or not w["review"] and text.lower() in (w["title"] + " " + w["description"]).lower())]
    order = order if rows and type(rows[0].get(order)) in (int, float) else "id"
    return sorted(rows, key=lambda w: -w[order])[int(page) * 10:][:10]


def count(row, field):
    row[field] += 1
    return row[field]


def upload():
    user, color = one("user", form["id"]), one("color", form["colors"].split(",")[0])
    db["wallpaper"].append(dict(id=len(db["wallpaper"]) + 1, title=form["title"], description="", userid=user["id"], user=user["name"], color=color["code"],
                                size="%d KB" % (len(form["file"]) // 1024), type="image", extension=form["filename"].split(".")[-1], downloads=0, sets=0,
                                comments=0, review=True, categories=json.loads("[%s]" % form["categories"]), colors=json.loads("[%s]" % form["colors"])))
    return reply(200, id=len(db["wallpaper"]))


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


def device(token):
    new = token not in devices
    devices.add(token)
    return reply(200, new=new)


def users(user, side):  # those who follow user (side 0), or whom user follows (side 1)
    return [dict(id=int(pair[1 - side]), name=one("user", pair[1 - side])["name"]) for pair in follows if pair[side] == user]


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
    "user/get/*/*": lambda user, me: reply(200, name=one("user", user)["name"], image=one("user", user).get("image"), followers=len(users(user, 0)),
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
    "device/*": lambda token: device(token),
    "version/check/*": lambda code: reply(202 if int(code) < db["version"] else 200, version=db["version"]),
}


def fields(kind, body):  # a file part gives "file" (its bytes) and "filename"
    if not kind.startswith("multipart/"):
        return dict(parse_qsl(body.decode(), keep_blank_values=True))
    parts = {}
    for part in BytesParser().parsebytes(b"Content-Type: " + kind.encode() + b"\r\n\r\n" + body).get_payload():
        data = part.get_payload(decode=True)
        if part.get_filename():
            parts.update(file=data, filename=part.get_filename())
        else:
            parts[part.get_param("name", header="content-disposition")] = json.loads(data)  # text parts come JSON-encoded
    return parts


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        form.clear()
        form.update(fields(self.headers["Content-Type"] or "", self.rfile.read(int(self.headers["Content-Length"] or 0))))
        answer = None
        for pattern, route in routes.items():
            call = re.fullmatch("/" + pattern.replace("*", "([^/]+)") + "/API_TOKEN_PLACEHOLDER/PURCHASE_CODE_PLACEHOLDER/", self.path)
            try:
                answer = route(*map(unquote, call.groups())) if call else answer
            except (KeyError, StopIteration, ValueError):
                pass  # a call that does not fit the data is a 404 too
        self.send_response(404 if answer is None else 200)
        self.end_headers()
        self.wfile.write(b"" if answer is None else json.dumps(answer).encode())

    do_POST = do_GET


server = HTTPServer(("127.0.0.1", urlsplit(sys.argv[1]).port), Handler)
print("listening", flush=True)
server.serve_forever()
