// Stand-in for the app's backend server, which can't be reached: auth and user profile.
// SMS codes go to target/backend/sms-outbox.txt, never into a response.
var fs = require('node:fs');
var path = require('node:path');
var crypto = require('node:crypto');
var product = require('./product.js');

var OUTBOX = path.resolve(__dirname, '../../../target/backend/sms-outbox.txt');

module.exports = function (api) {
	var db = api.db;

	function hash(user, password) {
		return crypto.createHash('sha256').update(user.id + ':' + password).digest('hex');
	}

	function byPhone(phone) {
		return db.users.find(function (u) { return u.phone === phone; });
	}

	// the code sent for this phone (SMS login, password reset), unused and not expired; marks it used
	function useCode(f) {
		var c = db.sms_codes.find(function (x) {
			return x.httpid === f.httpid && x.phone === f.regName && x.code === f.mobileCode;
		});
		if (!c || c.usedAt || c.expiresAt < Date.now()) throw api.fail(1, '验证码错误或已过期');
		c.usedAt = api.now();
	}

	function login(user) {
		var token = crypto.randomBytes(16).toString('hex');
		db.sessions.push({ token: token, userId: user.id, lastSeen: api.now() });
		return api.model.user(db, user, token);
	}

	// send an SMS code
	function sendCode(req) {
		var phone = (req.fields.phoneNum || '').trim();
		if (!/^1\d{10}$/.test(phone)) throw api.fail(1, '手机号格式不正确');
		var row = { httpid: crypto.randomBytes(8).toString('hex'), phone: phone,
			code: String(crypto.randomInt(100000, 1000000)), expiresAt: Date.now() + 10 * 60 * 1000,
			usedAt: null, createdAt: api.now() };
		db.sms_codes.push(row);
		fs.appendFileSync(OUTBOX, phone + ' ' + row.code + '\n');
		return { httpid: row.httpid };
	}
	api.route('/ejia/app/auth/message/mobile/authcode', sendCode);
	api.route('/app/auth/message/mobile/authcode', sendCode);

	// SMS login; the first login registers the phone, with the password and nickname when sent
	api.route('/ejia/app/auth/user/login', function (req) {
		useCode(req.fields);
		var phone = req.fields.regName;
		var user = byPhone(phone);
		if (!user) {
			user = { id: api.nextId('users'), phone: phone, passwordHash: null,
				nickName: (req.fields.nickName || '').trim() || phone.substring(0, 3) + '****' + phone.substring(7),
				headerIcon: '', gender: 0, age: '', birthStr: '', briefIntro: '', email: '', addr: '', job: '',
				city: '', points: 0, createdAt: api.now() };
			if (req.fields.password) user.passwordHash = hash(user, req.fields.password);
			db.users.push(user);
			db.invitations.forEach(function (i) {
				if (i.phone === phone && !i.acceptedUserId) i.acceptedUserId = user.id;
			});
			api.message(user.id, '欢迎加入', '欢迎注册成为会员，完善资料后即可发帖、开店。');
		}
		return login(user);
	});

	// password login
	api.route('/app/auth/user/login', function (req) {
		var user = byPhone(req.fields.regName);
		if (!user || !user.passwordHash || user.passwordHash !== hash(user, req.fields.password || '')) {
			throw api.fail(1, '账号或密码错误');
		}
		return login(user);
	});

	// reset the password with an SMS code
	api.route('/app/auth/user/find/password', function (req) {
		var user = byPhone(req.fields.regName);
		if (!user) throw api.fail(1, '该手机号尚未注册');
		if (!req.fields.password) throw api.fail(1, '请输入新密码');
		useCode(req.fields);
		user.passwordHash = hash(user, req.fields.password);
		return api.reply({ result: 0, description: '密码已重置', data: null });
	});

	// my profile
	api.route('/app/user/info', function (req) {
		var user = api.requireUser(req);
		return api.model.user(db, user, req.fields.sid);
	});

	// update my profile; the photo comes as the "file" part, else the current http(s) headerIcon.
	// A user with no shop or certification yet (authType 0) moves to 1.
	api.route('/app/update/myinfo', function (req) {
		var user = api.requireUser(req);
		var f = req.fields;
		if (f.nickName != null && f.nickName.trim()) user.nickName = f.nickName.trim();
		if (f.gender != null) user.gender = parseInt(f.gender, 10) || 0;
		if (f.age != null) {
			user.age = f.age;
			if (/^\d{4}-\d{1,2}-\d{1,2}$/.test(f.age)) user.birthStr = f.age;
		}
		if (f.briefIntro != null) user.briefIntro = f.briefIntro;
		if (/^https?:\/\//.test(f.headerIcon || '')) user.headerIcon = f.headerIcon;
		var pic = api.picture(req);
		if (pic) user.headerIcon = pic;
		var b = product.businessFor(api, user);
		if (!b.authType) b.authType = 1;
		return api.ok('保存成功');
	});

	// role bundle: business (with the category selector), doctor profile, user
	api.route('/app/userinfo/get', function (req) {
		var user = api.requireUser(req);
		var b = api.model.businessOf(db, user.id);
		var doc = b && db.doctor_profiles.find(function (d) { return d.businessId === b.id; });
		var data = {
			busiinfo: { id: b ? String(b.id) : '', authType: b ? b.authType || 0 : 0,
				briefIntro: b && b.selectorJson ? b.selectorJson : JSON.stringify(db.default_selector) },
			userinfo: { integration: String(user.points || 0), nickName: user.nickName, gender: user.gender,
				age: user.age, headerIcon: user.headerIcon, briefIntro: user.briefIntro }
		};
		if (doc) {
			data.doctorinfo = { postA: doc.postA || '', hospitalAddr: doc.hospitalAddr || '',
				keshi: doc.keshi || '', doctorTitle: doc.doctorTitle || '',
				doctorNickName: doc.doctorNickName || '', realName: doc.realName || '',
				doctorDesc: doc.doctorDesc || '', doctorProductId: String(doc.studioProductId || '') };
		}
		return data;
	});
};
