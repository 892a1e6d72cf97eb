# Stand-in for the campus mobile API (POST /mobileapi/{public|protect}/{moduleId}/{action}.do).
# Usage: python3 stubs/server.py DATA_JSON PORT [LOGIN_LOG_FILE]   (port 0 = any free port)
# Data file layout (JSON object; every list is returned in pages of currentPage / pageSize):
#   "users":   {userName: {"password", "xh", "zgh", "xm"}}    a student has xh, a staff member zgh
#   "synTime": {moduleID: {"mkid", "mkmc", "tbsj", "xlh"}}
#   "card":    {userName: {"status": {"ye", "zt"}, "rows": [{cs, jyfssj, jyje, jylx, xh, xm, xyye, zt, zxtmc}]}}
#   "books":   {userName: {"notReturned": [{sjm, syh, zz, cbs, jssj}], "returned": [{... , hssj}],
#               "info": {jszh, dzlx, kjsl, qfk, qpk, zjqk, cqwhsk}}}
#   "salary":  {userName: [{gzny, zyyfhj, ..., "lxjbt": [...], "tfgz": [...], "xngz": [...]}]}
#   "cms":     {"one": [article], "two": [article]}; an article holds the list fields (wbnewsid, wbtitle,
#              wbdate, wbhasattach, ...) plus "wbcontent" (HTML) and "attachmentlist" (a JSON array here,
#              sent as JSON text by getDetail only); attachments' wbfilepath are paths under stubs/files/.
import json
import os
import secrets
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

FILES_DIR = os.path.realpath(os.path.join(os.path.dirname(os.path.abspath(__file__)), "files"))
LOG_KEYS = ["bbh", "sbxh", "sbxt", "yhm", "jd", "wd", "ip", "imei", "xmd"]

data = {}
log_file = None
session_keys = set()


class Fail(Exception):
    """Ends a request with {"success": false, "msg": ...}."""


def page(rows, params):
    """One page of rows: currentPage counts from 1; past the end an empty list."""
    try:
        current = int(params.get("currentPage", "1"))
        size = int(params.get("pageSize", "10"))
    except ValueError:
        raise Fail("分页参数错误")
    if current < 1 or size < 1:
        return []
    start = (current - 1) * size
    return rows[start:start + size]


def check_account(params):
    user = data.get("users", {}).get(params.get("userName", ""))
    if user is None or user.get("password") != params.get("password"):
        raise Fail("用户名或密码错误")
    return user


def new_key():
    key = secrets.token_hex(16)
    session_keys.add(key)
    return key


def login(params):
    user = check_account(params)
    return {"xh": user.get("xh", ""), "zgh": user.get("zgh", ""), "xm": user.get("xm", ""), "sk": new_key()}


def get_session(params):
    check_account(params)
    return {"sk": new_key()}


def add_login_log(params):
    line = json.dumps({k: params.get(k, "") for k in LOG_KEYS}, ensure_ascii=False)
    if log_file:
        with open(log_file, "a", encoding="utf-8") as f:
            f.write(line + "\n")
    else:
        print(line, flush=True)
    return "0"


def user_part(section, params, key=None):
    """The userName's entry in a per-user section (or its key), or Fail when there is none."""
    part = data.get(section, {}).get(params.get("userName", ""))
    if part is not None and key is not None:
        part = part.get(key)
    if part is None:
        raise Fail("暂无该用户的数据")
    return part


def syn_time(params):
    item = data.get("synTime", {}).get(params.get("moduleID", ""))
    if item is None:
        raise Fail("未知的模块")
    return item


def cms_list(kind):
    def handler(params):
        rows = [{k: v for k, v in a.items() if k not in ("wbcontent", "attachmentlist")}
                for a in data.get("cms", {}).get(kind, [])]
        return page(rows, params)
    return handler


def cms_detail(params):
    for article in data.get("cms", {}).get("one", []) + data.get("cms", {}).get("two", []):
        if article.get("wbnewsid") == params.get("xlh"):
            detail = dict(article)
            detail["attachmentlist"] = json.dumps(article.get("attachmentlist", []), ensure_ascii=False)
            return detail
    raise Fail("文章不存在")


PUBLIC = {
    ("authentication", "login"): login,
    ("authentication", "getSession"): get_session,
    ("support", "addLoginLog"): add_login_log,
    ("ctbu_cms", "getListByTypeOne"): cms_list("one"),
    ("ctbu_cms", "getListByTypeTwo"): cms_list("two"),
    ("ctbu_cms", "getDetail"): cms_detail,
}

PROTECT = {
    ("synTime", "getSynTime"): syn_time,
    ("ctbuCard", "getCardStatus"): lambda p: user_part("card", p, "status"),
    ("ctbuCard", "getCardConsumptionDetailList"): lambda p: page(user_part("card", p, "rows"), p),
    ("ctbuLibrary", "getNotReturnedBooksList"): lambda p: page(user_part("books", p, "notReturned"), p),
    ("ctbuLibrary", "getReturnedBooksList"): lambda p: page(user_part("books", p, "returned"), p),
    ("ctbuLibrary", "getPersonalInformation"): lambda p: user_part("books", p, "info"),
    ("ctbuSalary", "getSalaryList"): lambda p: page(user_part("salary", p), p),
}


class Handler(BaseHTTPRequestHandler):

    def do_POST(self):
        length = int(self.headers.get("Content-Length", 0))
        body = self.rfile.read(length).decode("utf-8")
        params = {k: v[0] for k, v in parse_qs(body, keep_blank_values=True).items()}
        parts = urlsplit(self.path).path.strip("/").split("/")
        if len(parts) == 4 and parts[0] == "mobileapi" and parts[3].endswith(".do"):
            base, module, action = parts[1], parts[2], parts[3][:-3]
        else:
            base = module = action = None
        if (base, module, action) == ("public", "ctbu_cms", "download"):
            return self.download(params.get("url", ""))
        try:
            if base == "public" and (module, action) in PUBLIC:
                reply = {"success": True, "data": PUBLIC[(module, action)](params)}
            elif base == "protect" and (module, action) in PROTECT:
                if params.get("sessionKey") not in session_keys:
                    raise Fail("会话已失效，请重新登录")
                reply = {"success": True, "data": PROTECT[(module, action)](params)}
            else:
                raise Fail("未知的请求：" + self.path)
        except Fail as e:
            reply = {"success": False, "msg": str(e)}
        self.send(200, "application/json; charset=utf-8", json.dumps(reply, ensure_ascii=False).encode("utf-8"))

    def download(self, url):
        """The bytes of stubs/files/<url>; 404 for a missing file or a path leaving the folder."""
        path = os.path.realpath(os.path.join(FILES_DIR, url))
        if os.path.commonpath([FILES_DIR, path]) != FILES_DIR or not os.path.isfile(path):
            msg = json.dumps({"success": False, "msg": "附件不存在"}, ensure_ascii=False).encode("utf-8")
            return self.send(404, "application/json; charset=utf-8", msg)
        with open(path, "rb") as f:
            self.send(200, "application/octet-stream", f.read())

    def send(self, status, content_type, body):
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


def main():
    global data, log_file
    if len(sys.argv) < 3:
        sys.exit("usage: server.py DATA_JSON PORT [LOGIN_LOG_FILE]")
    with open(sys.argv[1], encoding="utf-8") as f:
        data = json.load(f)
    log_file = sys.argv[3] if len(sys.argv) > 3 else None
    server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[2])), Handler)
    print(server.server_address[1], flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
