// Stand-in for the app's backend server, which can't be reached: my shop and resale (the
// shop's feeds are in posts.js). An agent puts another business's product into its own shop
// through an agent_links row {businessId, productId}; sales through it pay the agent agentPrice.
var product = require('./product.js');

module.exports = function (api) {
	var db = api.db;
	var model = api.model;

	function byId(id) {
		return db.products.find(function (p) { return p.id === Number(id) && !p.deleted; });
	}

	function linkOf(b, p) {
		return db.agent_links.find(function (l) { return b && l.businessId === b.id && l.productId === p.id; });
	}

	// puts p into b's shop (once); not b's own products
	function link(b, p) {
		if (p.businessId === b.id) return false;
		if (!linkOf(b, p)) db.agent_links.push({ businessId: b.id, productId: p.id, createdAt: api.now() });
		return true;
	}

	// my shop
	api.route('/app/user/dianpu/info', function (req) {
		var b = model.businessOf(db, api.requireUser(req).id);
		if (!b) throw api.fail(1, '尚未开店');
		return model.shop(db, b);
	});

	// open / edit my shop ("file" is a device path: only an http URL becomes the poster)
	api.route('/app/auth/authentication/busi/save', function (req) {
		var user = api.requireUser(req);
		var f = req.fields;
		if (!(f.bzName || '').trim()) throw api.fail(1, '商铺名称不能为空！');
		var b = product.businessFor(api, user);
		b.bzName = f.bzName.trim();
		['address', 'briefIntro', 'cityName'].forEach(function (k) { if (f[k] != null) b[k] = f[k]; });
		if (f.lat != null) b.lat = parseFloat(f.lat) || 0;
		if (f.lng != null) b.lng = parseFloat(f.lng) || 0;
		if (/^https?:\/\//.test(f.file || '')) b.poster = f.file;
		if (!b.authType) b.authType = 1;
		return api.ok('保存成功');
	});

	// products others offer for resale, not yet in my shop; filters as the goods list
	api.route('/app/list/agent/products', function (req) {
		var user = api.requireUser(req);
		var b = model.businessOf(db, user.id);
		return product.listed(api, req, user, function (p) {
			return Number(p.isAgent) === 1 && !(b && (p.businessId === b.id || linkOf(b, p)));
		});
	});

	// resell one product
	api.route('/app/agent/product', function (req) {
		var user = api.requireUser(req);
		var p = byId(req.fields.pid);
		if (!p || Number(p.productStatus || 0) !== 0 || Number(p.isAgent) !== 1) throw api.fail(1, '该商品不可代销');
		if (!link(product.businessFor(api, user), p)) throw api.fail(1, '不能代销自己的商品');
		return api.ok('代销成功');
	});

	// put items (products, posts, studios) into my shop
	api.route('/ejia/agent/product', function (req) {
		var b = product.businessFor(api, api.requireUser(req));
		var n = 0;
		String(req.fields.pids || '').split(',').forEach(function (id) {
			var p = byId(id);
			if (p && Number(p.productStatus || 0) === 0 && link(b, p)) n++;
		});
		if (!n) throw api.fail(1, '请选择要放入的内容');
		return api.ok('放入成功');
	});

	// take items out of my shop / take my own down
	api.route('/ejia/down/product', function (req) {
		var user = api.requireUser(req);
		var n = String(req.fields.pids || '').split(',').filter(function (id) { return product.takeDown(api, user, id); }).length;
		if (!n) throw api.fail(1, '请选择要删除的内容');
		return api.ok('删除成功');
	});
};
