// Stand-in for the app's backend server, which can't be reached: system messages.
// Messages are made by server events through api.message (e.g. the welcome message on sign-up).
module.exports = function (api) {
	var db = api.db;

	// my messages and broadcasts, newest first; stat=no -> unread only
	api.route('/ejia/sysmessages', function (req) {
		var user = api.requireUser(req);
		var list = db.messages.filter(function (m) {
			return m.userId == null || m.userId === user.id;
		}).map(function (m) {
			return api.model.message(db, m, user.id);
		}).filter(function (m) {
			return req.fields.stat !== 'no' || m.readStat === '0';
		}).reverse();
		return api.page(list, 1, list.length || 10);
	});

	// mark one of my messages read (the message detail screen)
	api.route('/ejia/sysmessage/readed', function (req) {
		var user = api.requireUser(req);
		var id = parseInt(req.fields.pid, 10);
		if (!db.messages.some(function (m) { return m.id === id && (m.userId == null || m.userId === user.id); })) {
			throw api.fail(1, '消息不存在');
		}
		if (!db.message_reads.some(function (r) { return r.msgId === id && r.userId === user.id; })) {
			db.message_reads.push({ userId: user.id, msgId: id, createdAt: api.now() });
		}
		return null;
	});
};
