// Stand-in for the app's backend server, which can't be reached: one process answering every
// placeholder host the app names (stubs/hosts) on 127.0.0.1:80 (http) and :443 (https,
// target/backend/cert.pem). Routes by path only, whatever the host; every route module in routes/
// registers its paths through `api`. State lives in memory, seeded from seed.json. A path with extra
// segments falls back to the longest registered prefix (path parameters: the handler reads
// req.path). GET serves uploaded files under /file/upload/ and /upload/, and the selector icons.
var http = require('node:http');
var https = require('node:https');
var fs = require('node:fs');
var path = require('node:path');
var crypto = require('node:crypto');
var zlib = require('node:zlib');

var ROOT = path.resolve(__dirname, '../..');
var OUT = path.join(ROOT, 'target/backend');
var UPLOADS = path.join(OUT, 'uploads');
var OUTBOX = path.join(OUT, 'sms-outbox.txt');
var PAID = path.join(OUT, 'paid-orders.txt');

var COLLECTIONS = ['users', 'sessions', 'sms_codes', 'businesses', 'doctor_profiles', 'products',
	'agent_links', 'post_products', 'cart_items', 'addresses', 'orders', 'order_items', 'comments',
	'ledger', 'withdrawals', 'payout_accounts', 'messages', 'message_reads', 'coupons',
	'coupon_shares', 'coupon_claims', 'team_members', 'invitations', 'equipment', 'leases',
	'balance_records', 'feedback', 'reports', 'uploads', 'banners'];

var db = JSON.parse(fs.readFileSync(path.join(__dirname, 'seed.json'), 'utf8'));
COLLECTIONS.forEach(function (name) { if (!db[name]) db[name] = []; });
fs.mkdirSync(UPLOADS, { recursive: true });
fs.writeFileSync(OUTBOX, '');

var routes = {};
var ids = {};

function pad(n) { return (n < 10 ? '0' : '') + n; }

function Reply(body, type) { this.body = body; this.type = type; }

var api = {
	db: db,
	base: 'http://www.shop.example',
	model: require('./model.js'),
	route: function (p, handler) { routes[normalise(p)] = handler; },
	reply: function (envelope) { return new Reply(JSON.stringify(envelope), 'application/json; charset=UTF-8'); },
	// a success with its own description and no data
	ok: function (description) { return api.reply({ result: 0, description: description, data: null }); },
	html: function (text) { return new Reply(text, 'text/html; charset=UTF-8'); },
	fail: function (code, description) {
		var e = new Error(description);
		e.result = code;
		return e;
	},
	// the session of the request's sid, or null
	session: function (req) {
		var sid = req.fields.sid;
		return sid ? db.sessions.find(function (x) { return x.token === sid; }) || null : null;
	},
	optionalUser: function (req) {
		var s = api.session(req);
		if (!s) return null;
		s.lastSeen = api.now();
		return db.users.find(function (u) { return u.id === s.userId; }) || null;
	},
	requireUser: function (req) {
		var u = api.optionalUser(req);
		if (!u) throw api.fail(-2, '请先登录');
		return u;
	},
	nextId: function (name) {
		if (ids[name] == null) {
			ids[name] = (db[name] || []).reduce(function (m, r) { return Math.max(m, Number(r.id) || 0); }, 0);
		}
		return ++ids[name];
	},
	page: function (list, pageNum, pageSize) {
		var num = parseInt(pageNum, 10) || 1;
		var size = parseInt(pageSize, 10) || 10;
		return {
			total: list.length, pageNum: num, numPerPage: size, curnum: num,
			pages: Math.ceil(list.length / size), data: list.slice((num - 1) * size, num * size)
		};
	},
	now: function () {
		var d = new Date();
		return d.getFullYear() + '-' + pad(d.getMonth() + 1) + '-' + pad(d.getDate()) + ' ' +
			pad(d.getHours()) + ':' + pad(d.getMinutes()) + ':' + pad(d.getSeconds());
	},
	saveFile: function (buffer, filename) {
		var ext = (path.extname(filename || '').toLowerCase().match(/^\.[a-z0-9]{1,5}$/) || ['.jpg'])[0];
		var name = Date.now() + '-' + crypto.randomBytes(4).toString('hex') + ext;
		fs.writeFileSync(path.join(UPLOADS, name), buffer);
		return api.base + '/file/upload/' + name;
	},
	// the photo sent as the multipart "file" part, stored ('' when none was sent)
	picture: function (req) {
		var f = req.files.file;
		return f && f.data.length ? api.saveFile(f.data, f.filename) : '';
	},
	message: function (userId, title, content) {
		var row = { id: api.nextId('messages'), userId: userId, title: title, content: content,
			publishDate: api.now().substring(0, 16), createdAt: api.now() };
		db.messages.push(row);
		return row;
	},
	isPaid: function (orderCode) {
		if (!fs.existsSync(PAID)) return false;
		return fs.readFileSync(PAID, 'utf8').split(/\r?\n/).some(function (l) { return l.trim() === orderCode; });
	}
};

// "/app/tixian%20", "/x/" and "/ejia/addeductaion?" all come to the same key
function normalise(p) {
	try { p = decodeURIComponent(p); } catch (e) { /* keep it raw */ }
	p = p.trim().replace(/\/+$/, '');
	return p || '/';
}

function findRoute(p) {
	for (var q = p; q; q = q.substring(0, q.lastIndexOf('/'))) {
		if (routes[q]) return routes[q];
	}
	return null;
}

function parseMultipart(body, boundary, req) {
	var sep = Buffer.from('--' + boundary);
	var pos = body.indexOf(sep);
	while (pos >= 0) {
		var start = pos + sep.length;
		if (body.slice(start, start + 2).toString() === '--') break;
		start += 2; // CRLF
		var next = body.indexOf(sep, start);
		if (next < 0) break;
		var part = body.slice(start, next - 2);
		var split = part.indexOf('\r\n\r\n');
		var head = part.slice(0, split).toString('utf8');
		var data = part.slice(split + 4);
		var name = (head.match(/name="([^"]*)"/i) || [])[1];
		var filename = (head.match(/filename="([^"]*)"/i) || [])[1];
		if (name && filename != null) {
			req.files[name] = { filename: filename, data: data,
				contentType: ((head.match(/content-type:\s*([^;\r\n]*)/i) || [])[1] || '').trim() };
		} else if (name) {
			req.fields[name] = data.toString('utf8');
		}
		pos = next;
	}
}

var TYPES = { '.jpg': 'image/jpeg', '.jpeg': 'image/jpeg', '.png': 'image/png', '.gif': 'image/gif' };

// a 32x32 one-colour PNG: the category icons of the selector (seed default_selector)
function icon(name) {
	var on = /_on$/.test(name);
	var raw = Buffer.alloc(32 * (1 + 32 * 3));
	for (var y = 0; y < 32; y++) {
		for (var x = 0; x < 32; x++) raw.set(on ? [0x2e, 0x9b, 0xe8] : [0xcc, 0xcc, 0xcc], y * 97 + 1 + x * 3);
	}
	function chunk(type, data) {
		var len = Buffer.alloc(4);
		len.writeUInt32BE(data.length);
		var body = Buffer.concat([Buffer.from(type), data]);
		var crc = Buffer.alloc(4);
		crc.writeUInt32BE(zlib.crc32(body));
		return Buffer.concat([len, body, crc]);
	}
	var head = Buffer.from([0, 0, 0, 32, 0, 0, 0, 32, 8, 2, 0, 0, 0]);
	return Buffer.concat([Buffer.from([137, 80, 78, 71, 13, 10, 26, 10]), chunk('IHDR', head),
		chunk('IDAT', zlib.deflateSync(raw)), chunk('IEND', Buffer.alloc(0))]);
}

function serveFile(p, res) {
	var sel = p.match(/^\/file\/selector\/(\w+)\.png$/);
	if (sel) {
		send(res, 'image/png', icon(sel[1]));
		return true;
	}
	var m = p.match(/^(?:\/file)?\/upload\/([^\/]+)$/);
	var file = m && path.join(UPLOADS, m[1]);
	if (!file || !fs.existsSync(file)) return false;
	send(res, TYPES[path.extname(file)] || 'application/octet-stream', fs.readFileSync(file));
	return true;
}

function send(res, type, body) {
	res.writeHead(200, { 'Content-Type': type, 'Content-Length': body.length });
	res.end(body);
}

function handle(secure) {
	return function (hreq, res) {
		var chunks = [];
		hreq.on('data', function (c) { chunks.push(c); });
		hreq.on('end', function () {
			var url = new URL(hreq.url, 'http://x');
			var req = { fields: {}, files: {}, path: normalise(url.pathname),
				host: (hreq.headers.host || '').replace(/:\d+$/, ''), secure: secure };
			url.searchParams.forEach(function (v, k) { req.fields[k] = v; });
			var body = Buffer.concat(chunks);
			var type = hreq.headers['content-type'] || '';
			var boundary = type.match(/boundary=(?:"([^"]+)"|([^;]+))/i);
			if (/multipart\/form-data/i.test(type) && boundary) {
				parseMultipart(body, boundary[1] || boundary[2], req);
			} else if (body.length) {
				new URLSearchParams(body.toString('utf8')).forEach(function (v, k) { req.fields[k] = v; });
			}
			if (hreq.method === 'GET' && serveFile(req.path, res)) return;
			var out;
			var handler = findRoute(req.path);
			try {
				if (!handler) throw api.fail(1, '接口不存在: ' + req.path);
				var data = handler(req);
				out = data instanceof Reply ? data
					: api.reply({ result: 0, description: '成功', data: data === undefined ? null : data });
			} catch (e) {
				if (e.result == null) console.error(e);
				out = api.reply({ result: e.result == null ? 1 : e.result, description: e.result == null ? '服务器错误' : e.message, data: null });
			}
			console.log(hreq.method, req.host + req.path, JSON.stringify(req.fields).substring(0, 300), '->', out.body.substring(0, 300));
			send(res, out.type, Buffer.from(out.body));
		});
	};
}

fs.readdirSync(path.join(__dirname, 'routes')).sort().forEach(function (f) {
	if (/\.js$/.test(f)) require('./routes/' + f)(api);
});

http.createServer(handle(false)).listen(80, '127.0.0.1');
https.createServer({
	key: fs.readFileSync(path.join(OUT, 'key.pem')),
	cert: fs.readFileSync(path.join(OUT, 'cert.pem'))
}, handle(true)).listen(443, '127.0.0.1');
console.log('backend listening on 127.0.0.1:80 and :443');
