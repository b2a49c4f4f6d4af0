// Stand-in for the app's backend server, which can't be reached: feedback, upgrade check and the
// static pages the app opens in a WebView.
module.exports = function (api) {
	var db = api.db;

	// feedback (no session is sent)
	api.route('/app/user/feedback', function (req) {
		if (!(req.fields.content || '').trim()) throw api.fail(1, '请输入反馈内容');
		db.feedback.push({ id: api.nextId('feedback'), userId: null, content: req.fields.content,
			contactWay: req.fields.contactWay || '', createdAt: api.now() });
		return api.reply({ result: 0, description: '感谢您的反馈', data: null });
	});

	// upgrade check: the newest seeded version above `code`, else "" (no prompt)
	api.route('/app/upgrade', function (req) {
		var code = parseInt(req.fields.code || req.fields.versionCode, 10) || 0;
		var newer = db.app_versions.filter(function (v) { return v.versionCode > code; })
			.sort(function (a, b) { return b.versionCode - a.versionCode; })[0];
		return newer ? { apkDownUrl: newer.apkDownUrl } : '';
	});

	// static pages
	function page(title, body) {
		return function () {
			return api.html('<!DOCTYPE html><html><head><meta charset="utf-8">' +
				'<meta name="viewport" content="width=device-width,initial-scale=1"><title>' + title +
				'</title></head><body><h2>' + title + '</h2>' + body + '</body></html>');
		};
	}
	api.route('/app/to/protocol', page('用户协议',
		'<p>欢迎使用本应用。注册即表示您同意遵守本协议，妥善保管账号，不发布违法或侵权内容。</p>' +
		'<p>我们仅在提供服务所需的范围内使用您的手机号等信息。</p>'));
	api.route('/app/to/aboutus', page('关于我们',
		'<p>e村淘：健康资讯、康复服务与医护商品的分享与购买平台。</p>'));
	api.route('/app/to/help/fabuhelp', page('发布帮助',
		'<p>填写名称、价格、服务区域和需求说明后提交，审核通过后即可在列表中看到。</p>'));
	api.route('/app/to/help/weizhanhelp', page('微站帮助',
		'<p>开店后可把自己和他人的商品放入微站，分享微站链接即可销售；代销成交可得代理费。</p>'));
};
