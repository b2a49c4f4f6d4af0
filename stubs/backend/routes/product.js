// Stand-in for the app's backend server, which can't be reached: products.
// A product row holds the keys of the Product reply (model.js); businessId = the owner. Kind "hl" is every
// product that is not a post (xj), a studio (kfs) or a doctor's fee item (parentProductId).
// `count` is the quantity offered: the app shows 已售完 when saleCount >= count.

function isGoods(p) {
	return !p.deleted && !p.parentProductId && p.type !== 'xj' && p.type !== 'kfs';
}

function onSale(p) {
	return Number(p.productStatus || 0) === 0;
}

function newest(a, b) {
	return (b.cdate || 0) - (a.cdate || 0) || b.id - a.id;
}

// a multipart text part of a missing value arrives as "null"
function text(v) {
	return v == null || v === 'null' ? '' : String(v).trim();
}

// "1.2km" / "350m" between the request's and the product's position ("" when either is unknown)
function distance(f, p) {
	var lat = parseFloat(f.lat), lng = parseFloat(f.lng);
	if (!lat || !lng || !Number(p.lat) || !Number(p.lng)) return '';
	var r = Math.PI / 180;
	var a = Math.pow(Math.sin((p.lat - lat) * r / 2), 2) +
		Math.cos(lat * r) * Math.cos(p.lat * r) * Math.pow(Math.sin((p.lng - lng) * r / 2), 2);
	var m = 12742000 * Math.asin(Math.sqrt(a));
	return m < 1000 ? Math.round(m) + 'm' : (m / 1000).toFixed(1) + 'km';
}

// A page of on-sale goods passing `extra` and the filters of the form. The app sends
// the level-1 name as `type` and the type key as `typeName`; the city 全国 is every city.
function listed(api, req, viewer, extra) {
	var f = req.fields;
	var city = (f.cityname || '').replace(/市$/, '').replace(/^全国$/, '');
	var low = parseFloat(f.vprice1), high = parseFloat(f.vprice2);
	var list = api.db.products.filter(function (p) {
		return isGoods(p) && onSale(p) && extra(p) && (!f.typeName || p.type === f.typeName) &&
			(!f.type || p.subType === f.type) && (!f.subTypeName || p.paramE === f.subTypeName) &&
			(!city || !p.serviceArea || p.serviceArea.indexOf(city) >= 0) &&
			!(Number(p.vprice) < low) && !(Number(p.vprice) > high);
	}).sort(newest);
	var page = api.page(list, f.pageNum, f.pageSize);
	page.data = page.data.map(function (p) {
		var out = api.model.product(api.db, p, viewer);
		out.distance = distance(f, p);
		return out;
	});
	return page;
}

// the user's business, made (no shop yet: authType 0) when there is none
function businessFor(api, user) {
	var b = api.model.businessOf(api.db, user.id);
	if (!b) {
		b = { id: api.nextId('businesses'), userId: user.id, kind: 'shop', bzName: '', address: '',
			briefIntro: '', selectorJson: '', poster: '', cityName: '', lat: 0, lng: 0, authType: 0,
			createdAt: api.now() };
		api.db.businesses.push(b);
	}
	return b;
}

// For one id: out of my shop when linked there, else take my own product down
function takeDown(api, user, id) {
	var db = api.db;
	var b = api.model.businessOf(db, user.id);
	var p = db.products.find(function (x) { return x.id === Number(id) && !x.deleted; });
	if (!p || !b) return false;
	var i = db.agent_links.findIndex(function (l) { return l.businessId === b.id && l.productId === p.id; });
	if (i >= 0) {
		db.agent_links.splice(i, 1);
	} else if (p.businessId === b.id) {
		p.productStatus = 1;
	} else {
		return false;
	}
	return true;
}

module.exports = function (api) {
	var db = api.db;
	var model = api.model;

	function byId(id) {
		return db.products.find(function (p) { return p.id === Number(id) && !p.deleted; });
	}

	function price(v, name) {
		var n = parseFloat(v);
		if (!(n >= 0)) throw api.fail(1, '请输入正确的' + name);
		return n;
	}

	// goods by category, city and price
	api.route('/app/list/products', function (req) {
		return listed(api, req, api.optionalUser(req), function () { return true; });
	});

	// detail /app/product/detail/{businessId}/{productId}: businessId is the shop it was opened
	// from; it stays the selling shop when that shop resells the product
	api.route('/app/product/detail', function (req) {
		var parts = req.path.split('/');
		var bid = Number(parts[parts.length - 2]);
		var p = byId(parts[parts.length - 1]);
		if (!p) throw api.fail(1, '商品不存在');
		p.viewCounts = (Number(p.viewCounts) || 0) + 1;
		var out = model.product(db, p, api.optionalUser(req));
		if (db.agent_links.some(function (l) { return l.businessId === bid && l.productId === p.id; })) {
			out.businessId = bid;
		}
		out.recomentProducts = db.products.filter(function (x) {
			return x !== p && x.businessId === p.businessId && isGoods(x) && onSale(x);
		}).sort(newest).slice(0, 3).map(function (x) {
			return { id: x.id, saleCount: Number(x.saleCount) || 0, businessId: x.businessId,
				productName: x.productName || '', vprice: Number(x.vprice) || 0, posterC: x.posterC || '',
				posterDesc: x.posterDesc || '' };
		});
		return out;
	});

	// type tree /app/product/types/{kind}: 1 services, 2 goods, 3 both (seed)
	api.route('/app/product/types', function (req) {
		var kind = req.path.split('/').pop();
		if (db.type_tree[kind]) return db.type_tree[kind];
		var all = {};
		Object.keys(db.type_tree).forEach(function (k) { Object.assign(all, db.type_tree[k]); });
		return all;
	});

	// publish goods or a service (the "files" values are device paths: no pictures); goods
	// (a type of the goods tree) are productType 4, which the edit screen shows with postage
	api.route('/findwork/send/product', function (req) {
		var user = api.requireUser(req);
		var f = req.fields;
		if (!text(f.productName)) throw api.fail(1, '请输入名称');
		if (!text(f.type)) throw api.fail(1, '请选择类别');
		var agent = f.isAgent === '1';
		db.products.push({ id: api.nextId('products'), type: text(f.type), subType: text(f.subType),
			paramE: text(f.paramE), productName: text(f.productName), serviceArea: text(f.serviceArea),
			posterDesc: text(f.posterDesc), paramC: text(f.paramC), vprice: price(f.vprice, '价格'),
			price: price(f.vprice, '价格'), count: parseInt(f.count, 10) || 0, isAgent: agent ? 1 : 0,
			agentPrice: agent ? price(f.agentPrice, '代理价') : 0, postPrice: price(f.postPrice || 0, '邮费'),
			lat: parseFloat(f.lat) || 0, lng: parseFloat(f.lng) || 0, saleCount: 0, viewCounts: 0,
			productStatus: 0, productType: db.type_tree['2'][text(f.type)] ? 4 : 0,
			businessId: businessFor(api, user).id, cdate: Date.now(), createdAt: api.now() });
		return api.ok('发布成功');
	});

	// edit my product; picture keys posterC/D/E carry the kept URLs; a rejected one goes on sale
	api.route('/app/update/product', function (req) {
		var user = api.requireUser(req);
		var f = req.fields;
		var b = model.businessOf(db, user.id);
		var p = byId(f.id);
		if (!p || !b || p.businessId !== b.id) throw api.fail(1, '商品不存在');
		['serviceArea', 'posterDesc', 'paramC'].forEach(function (k) { if (f[k] != null) p[k] = text(f[k]); });
		['posterC', 'posterD', 'posterE'].forEach(function (k) { if (/^https?:\/\//.test(f[k] || '')) p[k] = f[k]; });
		if (f.vprice != null) p.vprice = price(f.vprice, '价格');
		if (f.count != null) p.count = parseInt(f.count, 10) || 0;
		if (f.isAgent != null) p.isAgent = f.isAgent === '1' ? 1 : 0;
		if (f.agentPrice != null) p.agentPrice = p.isAgent ? price(f.agentPrice, '代理价') : 0;
		if (f.postPrice != null) p.postPrice = price(f.postPrice || 0, '邮费');
		if (f.lat != null) p.lat = parseFloat(f.lat) || 0;
		if (f.lng != null) p.lng = parseFloat(f.lng) || 0;
		if (Number(p.productStatus) === 3) {
			p.productStatus = 0;
			p.paramG = '';
		}
		return api.ok('修改成功');
	});

	// take down one of mine (or out of my shop)
	api.route('/app/down/product', function (req) {
		if (!takeDown(api, api.requireUser(req), req.fields.pid)) throw api.fail(1, '商品不存在');
		return api.ok('');
	});

	// my goods: 0 my own on sale; 1 all I published, any state; 2 my shop (own on sale +
	// resold, mySelfProduct tells them apart)
	function mine(req) {
		var user = api.requireUser(req);
		var f = req.fields;
		var b = model.businessOf(db, user.id);
		var list = db.products.filter(function (p) {
			return b && p.businessId === b.id && isGoods(p) && (f.filtertype === '1' || onSale(p));
		});
		if (f.filtertype === '2') {
			list = list.concat(db.agent_links.filter(function (l) { return b && l.businessId === b.id; })
				.map(function (l) { return byId(l.productId); })
				.filter(function (p) { return p && isGoods(p) && onSale(p); }));
		}
		var page = api.page(list.sort(newest), f.pageNum, f.pageSize);
		page.data = page.data.map(function (p) { return model.product(db, p, user); });
		return page;
	}
	api.route('/app/list/myall/products', mine);

	// publish a health product (multipart; product_desc is Base64 HTML; no stock field: 9999);
	// its type is HULI, which the app's lists show with a price
	api.route('/ejia/addproductinfo', function (req) {
		var user = api.requireUser(req);
		var f = req.fields;
		if (!text(f.product_name)) throw api.fail(1, '您还没有填写商品名称');
		var desc = text(f.product_desc).replace(/\s+/g, '').replace(/-/g, '+').replace(/_/g, '/');
		db.products.push({ id: api.nextId('products'), type: 'HULI', subType: '', paramE: text(f.paramE),
			productName: text(f.product_name), productDesc: Buffer.from(desc, 'base64').toString('utf8'),
			posterDesc: text(f.poster_desc), posterA: text(f.posterA), posterF: text(f.posterF),
			posterC: text(f.posterC), vprice: price(f.vprice, '价格'), price: price(f.vprice, '价格'), count: 9999, saleCount: 0,
			viewCounts: 0, productStatus: 0, businessId: businessFor(api, user).id, cdate: Date.now(),
			createdAt: api.now() });
		return api.ok('提交成功');
	});
};

module.exports.listed = listed;
module.exports.businessFor = businessFor;
module.exports.takeDown = takeDown;
