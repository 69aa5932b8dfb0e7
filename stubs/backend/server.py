#!/usr/bin/env python3
"""Stand-in for the school backend that the app talks to (the real one can't be had here).

Python 3 standard library only. The state lives in memory, seeded from data.json beside this file; every
answer is computed from that state and the request, in the backend's BaseWrapper shape
{"success", "message", "code", "data"}. Requests are authenticated by the `Authtoken` header (a user's token).
To add an endpoint: write a function `def name(req): ... return data` under `@route(METHOD, "path/{arg}")`;
raise ApiError for a failed answer; an empty list becomes the "No Results" answer.
A token in outdated_app_tokens stands for an app too old to be served: every answer is code 426.
"""
import argparse
import base64
import hashlib
import json
import os
import random
import re
import struct
import sys
import threading
import time
import zlib
from datetime import date, timedelta
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
STATE = {}
LOCK = threading.Lock()
ROUTES = []  # (method, path regex, handler, needs a token)
SOCKET_PATH = "socket/coordinates"


class ApiError(Exception):
    """A failed answer: success false with [message] and [code] (and [data] when the app reads it)."""

    def __init__(self, message, code=400, data=None):
        super().__init__(message)
        self.message, self.code, self.data = message, code, data


def route(method, pattern, auth=True):
    """Registers a handler for METHOD and a path relative to the base URL; {name} parts reach req.args."""
    regex = re.compile("^" + re.sub(r"\{(\w+)\}", r"(?P<\1>[^/]+)", pattern) + "$")

    def register(handler):
        ROUTES.append((method, regex, handler, auth))
        return handler
    return register


def wrap(success, message, code, data=None):
    return {"success": success, "message": message, "code": code, "data": data}


class Request:
    """What a handler gets: args (path parts), params (query and form merged), user, host."""

    def __init__(self, args, params, user, host):
        self.args, self.params, self.user, self.host = args, params, user, host
        self.message = "Success"

    def get(self, name):
        return self.params.get(name)

    def need(self, name):
        value = self.params.get(name)
        if not value:
            raise ApiError(f"{name} is required", 422)
        return value

    def ids(self, name):
        """The comma separated ids sent under name."""
        return [v.strip() for v in self.params.get(name, "").split(",") if v.strip()]

    def page(self, items, size=10):
        """One page of items when a page number is sent (from 1), else all of them."""
        number = self.params.get("page")
        if not number:
            return items
        number = max(int(number), 1)
        return items[(number - 1) * size:number * size]


# ---- state helpers ----

def find(collection, value, key="id", what=None):
    for item in STATE[collection]:
        if str(item.get(key)) == str(value):
            return item
    raise ApiError(f"{what or collection.rstrip('s').replace('_', ' ').capitalize()} not found", 404)


def pick(item, *keys):
    return {key: item.get(key) for key in keys}


def school_of(user):
    return find("schools", user["school_id"])


def public_user(user, host):
    school = school_of(user)
    return {"id": user["id"], "full_name": user["full_name"], "email": user["email"],
            "image_url": f"http://{host}/images/{user['image']}.png", "role_id": user["role_id"],
            "school_name": school["name"], "current_semester": school["current_semester"]}


def find_trip(trip_id):
    """A trip by its id or its today-trip id (the socket's tenantId)."""
    for trip in STATE["trips"]:
        if str(trip_id) in (trip["id"], trip["today_trip_id"]):
            return trip
    raise ApiError("Trip not found", 404)


def png(colour, size=48):
    """A solid square PNG of colour "#RRGGBB"."""
    rgb = bytes.fromhex(colour.lstrip("#"))
    rows = b"".join(b"\x00" + rgb * size for _ in range(size))

    def chunk(kind, body):
        return struct.pack(">I", len(body)) + kind + body + struct.pack(">I", zlib.crc32(kind + body))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(rows)) + chunk(b"IEND", b""))


# ---- user and school ----

@route("GET", "images/{name}.png", auth=False)
def image(req):
    return png(find("users", req.args["name"], key="image", what="Image")["colour"])


@route("GET", "api/user/info")
def user_info(req):
    return public_user(req.user, req.host)


@route("GET", "api/user/roles")
def user_roles(req):
    ids = req.user.get("role_ids", [req.user["role_id"]])
    return [role for role in STATE["roles"] if role["id"] in ids]


@route("GET", "api/school/settings")
def school_settings(req):
    school = school_of(req.user)
    return dict(school["settings"], current_semester=school["current_semester"]["semester_id"])


@route("GET", "api/user/program-academy")
def program_academy(req):
    return {"academy_url": school_of(req.user)["academy_url"]}


@route("POST", "api/user/two-factor/generate")
def two_factor_generate(req):
    code = f"{random.randint(0, 999999):06d}"
    STATE["two_factor_codes"][req.user["id"]] = code
    print(f"two-factor code for user {req.user['id']} ({req.user['full_name']}): {code}", flush=True)
    req.message = "The code was sent"


@route("POST", "api/user/two-factor/check")
def two_factor_check(req):
    code = str(req.need("code"))
    if STATE["two_factor_codes"].get(req.user["id"]) != code:
        raise ApiError("Wrong code", 422, {"verified": False})
    del STATE["two_factor_codes"][req.user["id"]]
    return {"verified": True}


@route("GET", "api/school/important-links")
def important_links(req):
    return [{"id": link["id"], "title": link["title"], "domain": link["domain"]}
            for link in STATE["important_links"] if link["school_id"] == req.user["school_id"]]


# ---- settings, school token, notifications, offline videos ----

@route("GET", "api/settings/rating-functions")
def rating_functions(req):
    rating, recorded = STATE["rating"], STATE["ratings"].get(req.user["id"])
    return {"show_rating_box": recorded is None or recorded["rate_status"] == "2", "points": rating["points"],
            "function_name_list": [{"name": name} for name in rating["functions"]],
            "feedback_options": rating["feedback_options"], "rating": recorded}


@route("POST", "api/settings/rate-app")
def rate_app(req):
    """rate_status "1" rates (rate_value 1-5), "0" declines, "2" asks to be reminded later."""
    status, value, option = req.need("rate_status"), req.get("rate_value") or "0", req.get("feedback_option") or "0"
    if status not in ("0", "1", "2") or status == "1" and value not in ("1", "2", "3", "4", "5"):
        raise ApiError("rate_status must be 0, 1 or 2, and a rating rate_value 1 to 5", 422)
    if option != "0" and option not in [o["id"] for o in STATE["rating"]["feedback_options"]]:
        raise ApiError("Not found", 404)
    STATE["ratings"][req.user["id"]] = {"rate_status": status, "rate_value": value, "feedback_option": option,
                                        "feedback": req.get("feedback")}
    if status == "1":
        return {"message": f"Thank you for your {value}-star rating: you earned {STATE['rating']['points']} points"}
    return {"message": "We will remind you later" if status == "2" else "Thank you, we will not ask again"}


@route("GET", "api/settings/social-login-restriction")
def social_login_restriction(req):
    settings = STATE["social_login_restriction"].get(req.user["school_id"])
    if settings is None:
        raise ApiError("Not found", 404)
    return settings


@route("POST", "api/switch-schools/refresh-token")
def refresh_school_token(req):
    req.user["school_token"] = f"school-{req.user['school_id']}-{req.user['id']}-{random.getrandbits(64):016x}"
    return {"school_token": req.user["school_token"]}


def my_notification(req):
    notification = find("notifications", req.need("uuid"), key="uuid")
    if notification["user_id"] != req.user["id"]:
        raise ApiError("Notification not found", 404)
    return notification


@route("POST", "api/notifications/status")
def notification_status(req):
    my_notification(req).update(read=True, read_event=req.get("event"))
    req.message = "Notification marked as read"


@route("POST", "api/notifications/announcement")
def announcement_opened(req):
    my_notification(req)["opened_in"] = req.get("target_app")
    req.message = "Announcement saved"


@route("POST", "api/attachments/deleted")
def deleted_attachments(req):
    return [{"id": i} for i in req.ids("ids") if i in STATE["deleted_attachment_ids"]]


# ---- activities, schedule, weekly plan ----

DAYS = ("sunday", "monday", "tuesday", "wednesday", "thursday")


def course_ids(req, user):
    """The ids of the courses that user takes or teaches, narrowed to the course_id sent."""
    return [c["course_id"] for c in STATE["courses"] if user["id"] in c["student_ids"] + [c["teacher_id"]]
            and req.get("course_id") in (None, "", c["course_id"])]


@route("GET", "api/activity/courses")
def activity_courses(req):
    return [pick(find("courses", i, key="course_id"), "course_id", "title") for i in course_ids(req, req.user)]


@route("GET", "api/activity/student")
def student_activities(req):
    ids = course_ids(req, req.user)
    return [pick(a, "activity_id", "title", "source", "is_start_action", "is_submission_grade_action")
            for a in STATE["activities"] if a["course_id"] in ids]


@route("GET", "api/schedule/student")
def student_schedule(req):
    """The schedule of the level / section sent, else the signed-in student's; days without a class are empty."""
    level, section = req.get("level_id"), req.get("section_id")
    for s in STATE["schedules"]:
        if level in (None, "", s["level_id"]) and section in (None, "", s["section_id"]) and (
                level or section or req.user["id"] in s["student_ids"]):
            return [{"time_slot_name": slot["name"], "time_slots": [{"day": day, "slots": [
                {"course_title": course["title"], "teacher_name": find("users", course["teacher_id"])["full_name"]}
                for course in STATE["courses"] if course["course_id"] == slot["courses"].get(day)]} for day in DAYS]}
                for slot in s["time_slots"]]
    return []


@route("GET", "api/weekly-plan/plans")
def weekly_plans(req):
    """The school week (Sunday to Thursday) holding from_date, else to_date, else the seed's today."""
    student = find("users", req.get("student_user_id") or req.user["id"], what="Student")
    if req.user["role_id"] == "4" and student.get("guardian_id") != req.user["id"]:
        raise ApiError("Student not found", 404)
    try:
        start = date.fromisoformat(req.get("from_date") or req.get("to_date") or STATE["today"])
    except ValueError:
        raise ApiError("Dates are yyyy-MM-dd", 422)
    days = [str(start + timedelta(i - (start.weekday() + 1) % 7)) for i in range(5)]
    ids = course_ids(req, student)
    sections = [s["section_id"] for s in STATE["schedules"] if student["id"] in s["student_ids"]]
    found = [p for p in STATE["preparations"] if p["course_id"] in ids and p["day_date"] in days
             and (not sections or any(section["id"] in sections for section in p["sections"]))]
    if not found:
        raise ApiError("No Results", 404, {"plans": []})
    return {"plans": [{"day_date": day, "preparations": [
        dict(pick(p, "timeslot", "exams", "homework_assignments", "sections"),
             preparation=pick(p, "id", "title", "description"),
             attachments=[find("attachments", i) for i in p["attachment_ids"]])
        for p in found if p["day_date"] == day]} for day in days]}


@route("GET", "api/weekly-plan/attachment")
def weekly_plan_attachment(req):
    return find("attachments", req.need("attachment_id"))


# ---- mailbox ----

def my_schools(user):
    return STATE["mailbox_schools"].get(user["id"], [user["school_id"]])


def recipients(req, role_ids=None):
    """The users that the signed-in user may write to (of role_ids), in their schools narrowed to school_id[i]."""
    allowed = STATE["message_roles"].get(req.user["role_id"], [])
    sent = [value for key, value in req.params.items() if key.startswith("school_id[")]
    return [u for u in STATE["users"] if u is not req.user and u["role_id"] in allowed
            and u["role_id"] in (allowed if role_ids is None else role_ids)
            and u["school_id"] in my_schools(req.user) and (not sent or u["school_id"] in sent)]


@route("GET", "api/mailbox/schools")
def mailbox_schools(req):
    return [{"school_id": i, "school_name": find("schools", i)["name"]} for i in my_schools(req.user)]


@route("GET", "api/mailbox/roles")
def mailbox_roles(req):
    users = recipients(req)
    return [{"role": role} for role in STATE["roles"] if any(u["role_id"] == role["id"] for u in users)]


@route("GET", "api/mailbox/users-by-role")
def users_by_role(req):
    req.need("to_role_ids")
    roles = req.ids("to_role_ids")
    users = recipients(req, roles)
    schools = [{"school_id": s["id"], "school_name": s["name"], "school_users": [
        dict(pick(u, "id", "school_id"), name=u["full_name"]) for u in users if u["school_id"] == s["id"]]}
        for s in STATE["schools"] if any(u["school_id"] == s["id"] for u in users)]
    if not schools:
        raise ApiError("No Results", 404)
    # guardians are written to through their children, whom the sender picks as well
    return {"schools": schools, "students_required": "1" if "4" in roles else "0"}


@route("GET", "api/mailbox/school-children")
def school_children(req):
    school = req.get("school_id") or req.user["school_id"]
    if school not in my_schools(req.user):
        raise ApiError("School not found", 404)
    return [{"id": u["id"], "name": u["full_name"]} for u in STATE["users"]
            if u["school_id"] == school and u["role_id"] == "3"]


@route("GET", "api/mailbox/teacher/student-groups")
def teacher_student_groups(req):
    return [pick(g, "id", "title") for g in STATE["student_groups"] if g["teacher_id"] == req.user["id"]]


# ---- bus trips, guardian home, virtual classes ----

STATUSES = {"1": "On board", "2": "Arrived school", "3": "Arrived home", "4": "Absent"}


@route("GET", "api/bus/trips/{trip_id}/location")
def trip_location(req):
    location = find_trip(req.args["trip_id"])["location"]
    if not location:
        raise ApiError("No Results", 404)
    return location


def trip_json(trip):
    return dict(pick(trip, "id", "today_trip_id", "type", "trip_type"),
                trip_details=pick(trip, "title", "starting_time", "ending_time"),
                trip_button="BACK_TO_TRIP" if trip["started"] else None)


def trip_student(req, trip, entry):
    """A student of a trip: names, grade, picture, the current status and the four statuses' labels."""
    user, log = find("users", entry["student_id"], what="Student"), entry["log"]
    last = log[-1] if log else {}
    return dict(pick(user, "level_title", "section_title"), student_id=user["id"], student_user_id=user["id"],
                Student_full_name=user["full_name"], school_name=school_of(user)["name"],
                image_url=f"http://{req.host}/images/{user['image']}.png", trip_id=trip["id"],
                today_trip_id=trip["today_trip_id"], type=trip["type"], trip_permission=trip["permission"],
                bus_supervisor_full_name=find("users", trip["supervisor_id"])["full_name"],
                status_id=last.get("status_id"), last_student_status=STATUSES.get(last.get("status_id")),
                created=last.get("created"),
                available_statuses=[{"status_id": i, "status": name} for i, name in STATUSES.items()])


def my_trip(req):
    """The trip (today_trip_id, else trip_id) that the signed-in supervisor or driver runs."""
    trip = find_trip(req.get("today_trip_id") or req.need("trip_id"))
    if req.user["id"] not in (trip["supervisor_id"], trip["driver_id"]):
        raise ApiError("Trip not found", 404)
    return trip


@route("GET", "api/bus/trips/today")
def today_trips(req):
    return {"trip_list": [trip_json(t) for t in STATE["trips"]
                          if req.user["id"] in (t["supervisor_id"], t["driver_id"])]}


@route("GET", "api/bus/trips/students")
def trip_students(req):
    """button_type "1" shows the start panel, "0" the end panel; status keeps the students in that status,
    search those whose name holds it."""
    trip, status, search = my_trip(req), req.get("status"), (req.get("search") or "").lower()
    students = [trip_student(req, trip, s) for s in trip["students"]
                if search in find("users", s["student_id"])["full_name"].lower()]
    return {"button_type": "0" if trip["started"] else "1", "show_start_button": not trip["started"],
            "show_end_button": trip["started"] and not trip["ended"],
            "students": req.page([s for s in students if status in (None, "", s["status_id"])])}


@route("POST", "api/bus/trips/permission")
def trip_permission(req):
    my_trip(req)["permission"] = req.need("permission") == "1"


@route("POST", "api/bus/trips/start")
def start_trip(req):
    trip = my_trip(req)
    if trip["ended"]:
        raise ApiError("The trip has ended", 422)
    trip["started"] = True


@route("POST", "api/bus/trips/end")
def end_trip(req):
    trip = my_trip(req)
    if not trip["started"]:
        raise ApiError("The trip has not started", 422)
    trip["ended"] = True


@route("POST", "api/bus/trips/student-status")
def student_status(req):
    trip, status = my_trip(req), req.need("status")
    if status not in STATUSES:
        raise ApiError("Unknown status", 422)
    entry = next((s for s in trip["students"] if s["student_id"] == req.need("student_id")), None)
    if entry is None:
        raise ApiError("Student not found", 404)
    entry["log"].append({"status_id": status, "created": time.strftime("%Y-%m-%d %H:%M:%S")})


def my_children(req):
    return [u for u in STATE["users"] if u.get("guardian_id") == req.user["id"]]


def my_child(req):
    """The signed-in guardian's child named by child_id."""
    child = find("users", req.need("child_id"), what="Child")
    if child.get("guardian_id") != req.user["id"]:
        raise ApiError("Child not found", 404)
    return child


def child_trips(child):
    return [(t, s) for t in STATE["trips"] for s in t["students"] if s["student_id"] == child["id"]]


@route("GET", "api/guardian/children")
def guardian_children(req):
    return [dict(pick(u, "id", "full_name"), image_url=f"http://{req.host}/images/{u['image']}.png",
                 school_name=school_of(u)["name"]) for u in my_children(req)]


@route("GET", "api/guardian/trips")
def guardian_trips(req):
    return [trip_student(req, t, s) for t, s in child_trips(my_child(req))]


@route("GET", "api/guardian/trips/log")
def guardian_trips_log(req):
    """Each trip of the child (of every child with is_for_all_childs "1") with the statuses it gave."""
    children = my_children(req) if req.get("is_for_all_childs") == "1" else [my_child(req)]
    return [{"date": STATE["today"], "trip_id": t["id"], "today_trip_id": t["today_trip_id"],
             "TodayTrips": {"date": STATE["today"], "trip": trip_json(t)},
             "TodayTripsLog": {"student": trip_student(req, t, s),
                               "statuses": [dict(log, student_status=STATUSES[log["status_id"]]) for log in s["log"]]}}
            for c in children for t, s in child_trips(c)]


@route("GET", "api/guardian/trips/location")
def guardian_trip_location(req):
    """The last coordinates of the child's trip that shares its location."""
    trips = [t for t, _ in child_trips(my_child(req)) if t["permission"]]
    if not trips:
        raise ApiError("The trip does not share its location", 403)
    location = trips[0]["location"]
    if not location:
        raise ApiError("No Results", 404)
    return {"userId": location.get("user_id"), "tenantId": int(location["trip_id"]),
            "userType": location.get("user_type"), "latitude": location["latitude"], "longitude": location["longitude"]}


@route("GET", "api/home/progress")
def home_progress(req):
    return {"progress": req.user.get("progress", 0)}


def child_vcrs(req):
    child = my_child(req)
    return [v for v in STATE["vcrs"]
            if child["id"] in find("courses", v["course_id"], key="course_id")["student_ids"]]


@route("GET", "api/vcr/upcoming")
def upcoming_vcrs(req):
    return [dict(pick(v, "id", "title"), timslote=v["timeslot"]) for v in child_vcrs(req)]


@route("POST", "api/vcr/confirm")
def confirm_vcr(req):
    """How to join: a passcode and url, a url only, or neither (no session yet)."""
    vcr = next((v for v in child_vcrs(req) if v["id"] == req.need("id")), None)
    if vcr is None:
        raise ApiError("Virtual class not found", 404)
    return pick(vcr, "passcode", "session_url")


def receive_coordinates(text):
    """A CoordinatesSocket frame: keeps the last coordinates of the trip named by tenantId, who sent them and how
    many frames the trip received."""
    with LOCK:
        try:
            info = json.loads(text)
            trip = find_trip(info["tenantId"])
        except (ValueError, KeyError, TypeError, ApiError) as e:
            return print(f"socket: ignored {text!r}: {e}", file=sys.stderr, flush=True)
        trip["location"] = {"trip_id": trip["today_trip_id"], "latitude": str(info.get("latitude")),
                            "longitude": str(info.get("longitude")), "user_id": info.get("userId"),
                            "user_type": info.get("userType"),
                            "received": (trip["location"] or {}).get("received", 0) + 1}


# ---- HTTP and WebSocket plumbing ----

def parse_params(query, body, content_type):
    form = body.decode("utf-8") if "x-www-form-urlencoded" in content_type else ""
    return {key: values[0] for source in (query, form)
            for key, values in parse_qs(source, keep_blank_values=True).items()}


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def do_GET(self):
        if urlparse(self.path).path.strip("/") == SOCKET_PATH and "websocket" in self.headers.get("Upgrade", "").lower():
            return self.websocket()
        self.dispatch("GET")

    def do_POST(self):
        self.dispatch("POST")

    def dispatch(self, method):
        url = urlparse(self.path)
        path = url.path.strip("/")
        body = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        found = [(regex.match(path), h, auth) for m, regex, h, auth in ROUTES if m == method and regex.match(path)]
        if not found:
            return self.send(404, wrap(False, "Unknown path", 404))
        match, handler, auth = found[0]
        params = parse_params(url.query, body, self.headers.get("Content-Type", ""))
        with LOCK:
            user = next((u for u in STATE["users"] if u["token"] == self.headers.get("Authtoken")), None)
            if self.headers.get("Authtoken") in STATE["outdated_app_tokens"]:
                return self.send(200, wrap(False, "This version of the app is no longer supported: update it", 426))
            if auth and user is None:
                return self.send(200, wrap(False, "Unauthenticated", 401))
            req = Request(match.groupdict(), params, user, self.headers.get("Host", "127.0.0.1"))
            try:
                data = handler(req)
            except ApiError as e:
                return self.send(200, wrap(False, e.message, e.code, e.data))
        if isinstance(data, bytes):
            return self.send(200, data, "image/png")
        if data == []:
            return self.send(200, wrap(False, "No Results", 404, []))
        self.send(200, wrap(True, req.message, 200, data))

    def send(self, status, answer, content_type="application/json; charset=utf-8"):
        body = answer if isinstance(answer, bytes) else json.dumps(answer, ensure_ascii=False).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def websocket(self):
        """RFC 6455: handshake, then text frames (OkHttp sends a message in one) to receive_coordinates until a close."""
        key = self.headers.get("Sec-WebSocket-Key", "")
        accept = base64.b64encode(hashlib.sha1((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").encode()).digest())
        self.send_response(101, "Switching Protocols")
        self.send_header("Upgrade", "websocket")
        self.send_header("Connection", "Upgrade")
        self.send_header("Sec-WebSocket-Accept", accept.decode())
        self.end_headers()
        self.close_connection = True
        while True:
            head = self.rfile.read(2)
            if len(head) < 2:
                return
            opcode, length = head[0] & 0x0F, head[1] & 0x7F
            if length >= 126:
                length = int.from_bytes(self.rfile.read(2 if length == 126 else 8), "big")
            mask = self.rfile.read(4)
            payload = bytes(b ^ mask[i % 4] for i, b in enumerate(self.rfile.read(length)))
            if opcode == 0x8:
                return self.wfile.write(b"\x88\x00")
            if opcode == 0x1:
                receive_coordinates(payload.decode("utf-8"))


def main():
    parser = argparse.ArgumentParser(description="Stand-in for the school backend: serves the app's API on "
                                     "http://127.0.0.1:PORT/ and the coordinates WebSocket on "
                                     f"ws://127.0.0.1:PORT/{SOCKET_PATH}, from data.json. Runs until killed.")
    parser.add_argument("--port", type=int, default=8089, help="port to listen on (default 8089)")
    port = parser.parse_args().port
    with open(os.path.join(HERE, "data.json"), encoding="utf-8") as seed:
        STATE.update(json.load(seed))
    STATE["two_factor_codes"] = {}
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print(f"School backend stand-in listening on http://127.0.0.1:{port}/", flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
