// Stand-in for the app's backend server, which can't be reached: banners and posts
// and the feeds that list posts and products by kind (myapents, could/agentproducts:
// the home feed, my posts/products, the candidate pool of the "my shop" screens).
// Posts are products of type "xj"; kind "hl" is every product that is not xj or kfs.
module.exports = function (api) {
	var db = api.db;

	function kindOf(p) {
		return p.type === 'xj' || p.type === 'kfs' ? p.type : 'hl';
	}

	// lists show no fee items (children of a doctor's studio product)
	function ofKind(type) {
		return function (p) { return !p.parentProductId && kindOf(p) === (type || 'hl'); };
	}

	function inCategory(subType) {
		return function (p) { return !subType || p.subType === subType || p.paramE === subType; };
	}

	function onSale(p) {
		return Number(p.productStatus || 0) === 0;
	}

	function newest(a, b) {
		return (b.cdate || 0) - (a.cdate || 0) || b.id - a.id;
	}

	function byId(id) {
		return db.products.find(function (p) { return p.id === Number(id); });
	}

	function shareUrl(id) {
		return api.base + '/share/p?pids=' + id + '&u=0';
	}

	// a multipart text part of a missing value arrives as "null"
	function text(v) {
		return v == null || v === 'null' ? '' : String(v);
	}

	// the products linked into business b (agent_links), newest link first
	function linked(b) {
		return db.agent_links.filter(function (l) { return b && l.businessId === b.id; })
			.reverse().map(function (l) { return byId(l.productId); })
			.filter(function (p) { return p; });
	}

	function pageOf(req, list, viewer) {
		var f = req.fields;
		var page = api.page(list, f.pagenum || f.pageNum, f.pagesize || f.pageSize);
		page.data = page.data.map(function (p) { return api.model.product(db, p, viewer); });
		return page;
	}

	// home banners: the newest posts with a cover
	api.route('/ejia/banners', function () {
		return db.products.filter(function (p) {
			return p.type === 'xj' && onSale(p) && text(p.posterF);
		}).sort(newest).slice(0, 5).map(function (p) {
			return { productId: p.id, img: p.posterF, url: shareUrl(p.id) };
		});
	});

	// publish a post (multipart; product_desc is Base64 HTML)
	api.route('/ejia/addeductaion', function (req) {
		var user = api.requireUser(req);
		var f = req.fields;
		if (!text(f.product_name).trim()) throw api.fail(1, '您还没有填写标题');
		var b = api.model.businessOf(db, user.id);
		if (!b) {
			b = { id: api.nextId('businesses'), userId: user.id, kind: 'shop', bzName: '', address: '',
				briefIntro: '', selectorJson: '', poster: '', cityName: '', lat: 0, lng: 0, authType: 0,
				createdAt: api.now() };
			db.businesses.push(b);
		}
		var desc = text(f.product_desc).replace(/\s+/g, '').replace(/-/g, '+').replace(/_/g, '/');
		db.products.push({ id: api.nextId('products'), type: 'xj', subType: text(f.paramE),
			paramE: text(f.paramE), productName: text(f.product_name).trim(),
			productDesc: Buffer.from(desc, 'base64').toString('utf8'), posterDesc: text(f.poster_desc),
			posterA: text(f.posterA), posterF: text(f.posterF), posterC: text(f.posterC),
			productStatus: 0, businessId: b.id, serviceArea: b.cityName, cdate: Date.now(),
			createdAt: api.now() });
		return null;
	});

	// bind my products to my post: replaces the post's set with hlid
	api.route('/ejia/addeducationhuli', function (req) {
		var user = api.requireUser(req);
		var b = api.model.businessOf(db, user.id);
		var post = byId(req.fields.xjid);
		if (!post || !b || post.businessId !== b.id) throw api.fail(1, '帖子不存在');
		for (var i = db.post_products.length - 1; i >= 0; i--) {
			if (db.post_products[i].postId === post.id) db.post_products.splice(i, 1);
		}
		(req.fields.hlid || '').split(',').forEach(function (id) {
			var p = byId(id);
			if (p && p.businessId === b.id && p !== post) {
				db.post_products.push({ postId: post.id, productId: p.id, createdAt: api.now() });
			}
		});
		return null;
	});

	// report a post (the app may send no session)
	api.route('/report', function (req) {
		var user = api.optionalUser(req);
		var p = byId(req.fields.pid);
		if (!p) throw api.fail(1, '内容不存在');
		db.reports.push({ id: api.nextId('reports'), userId: user ? user.id : null, productId: p.id,
			createdAt: api.now() });
		return null;
	});

	// items of a kind in my shop
	function myShop(req) {
		var user = api.requireUser(req);
		var list = linked(api.model.businessOf(db, user.id)).filter(onSale).filter(ofKind(req.fields.type));
		return pageOf(req, list, user);
	}
	api.route('/ejia/list/myapents', myShop);

	// by `general`: 1 public feed; 2 my own items; 3 my own items marked when bound to post
	// xjPid; absent: the candidate pool for my shop (subType "his" = what is already in it)
	function feed(req) {
		var f = req.fields;
		var general = f.general || '';
		if (general === '1') {
			var viewer = api.optionalUser(req);
			return pageOf(req, db.products.filter(ofKind(f.type)).filter(onSale)
				.filter(inCategory(f.subType)).sort(newest), viewer);
		}
		var user = api.requireUser(req);
		var b = api.model.businessOf(db, user.id);
		function mine(p) { return !!b && p.businessId === b.id; }
		if (general === '2' || general === '3') {
			var page = pageOf(req, db.products.filter(ofKind(f.type)).filter(function (p) {
				return mine(p) && Number(p.productStatus) !== 1 && String(p.id) !== f.xjPid;
			}).filter(inCategory(f.subType)).sort(newest), user);
			if (general === '3') {
				page.data.forEach(function (p) {
					p.inputxuanjiao = db.post_products.some(function (l) {
						return String(l.postId) === f.xjPid && l.productId === p.id;
					}) ? 1 : 0;
				});
			}
			return page;
		}
		var inShop = linked(b);
		if (f.subType === 'his') return pageOf(req, inShop.filter(onSale).filter(ofKind(f.type)), user);
		var low = parseFloat(f.agentprice1), high = parseFloat(f.agentprice2);
		return pageOf(req, db.products.filter(ofKind(f.type)).filter(onSale).filter(function (p) {
			var price = Number(p.agentPrice) || 0;
			return !mine(p) && inShop.indexOf(p) < 0 && !(price < low) && !(price > high);
		}).filter(inCategory(f.subType)).sort(newest), user);
	}
	api.route('/ejia/could/agentproducts', feed);
	api.route('/app/could/agentproducts', feed);
};
