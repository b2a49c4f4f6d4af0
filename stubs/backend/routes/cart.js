// Stand-in for the app's backend server, which can't be reached: the cart.
// A cart_items row {id, userId, productId, businessId (the selling shop), quantity}; prices and
// names always come from the product.
module.exports = function (api) {
	var db = api.db;
	var model = api.model;

	// a JSON array; jsonNewAddCarts comes URL-encoded once more (URLEncoder: '+' is a space)
	function items(v) {
		v = String(v || '').trim();
		try {
			if (v.charAt(0) !== '[') v = decodeURIComponent(v.replace(/\+/g, ' '));
			var list = JSON.parse(v);
			if (Array.isArray(list) && list.length) return list;
		} catch (e) { /* below */ }
		throw api.fail(1, '商品数据有误');
	}

	// the product of a line and its selling shop: the one sent if it owns or resells the product
	function line(x) {
		var p = db.products.find(function (q) { return q.id === Number(x.productId) && !q.deleted; });
		if (!p) throw api.fail(1, '商品不存在');
		var bid = Number(x.businessId);
		var sells = bid === p.businessId || db.agent_links.some(function (l) {
			return l.businessId === bid && l.productId === p.id;
		});
		return { p: p, businessId: sells ? bid : p.businessId, quantity: parseInt(x.quantity, 10) || 0 };
	}

	function rowsOf(user) {
		return db.cart_items.filter(function (c) { return c.userId === user.id; });
	}

	// add to cart
	api.route('/app/usercart/add', function (req) {
		var user = api.requireUser(req);
		items(req.fields.jsonNewAddCarts).forEach(function (x) {
			var l = line(x);
			if (Number(l.p.productStatus || 0) !== 0) throw api.fail(1, '商品已下架');
			var row = rowsOf(user).find(function (c) { return c.productId === l.p.id && c.businessId === l.businessId; });
			if (!row) {
				row = { id: api.nextId('cart_items'), userId: user.id, productId: l.p.id, businessId: l.businessId,
					quantity: 0, cdate: Date.now(), createdAt: api.now() };
				db.cart_items.push(row);
			}
			row.quantity += Math.max(l.quantity, 1);
		});
		return api.ok('已加入购物车');
	});

	// remove lines from the cart
	api.route('/app/usercart/delete', function (req) {
		var user = api.requireUser(req);
		items(req.fields.jsonNewAddCarts).forEach(function (x) {
			for (var i = db.cart_items.length - 1; i >= 0; i--) {
				var c = db.cart_items[i];
				if (c.userId === user.id && c.productId === Number(x.productId) && c.businessId === Number(x.businessId)) {
					db.cart_items.splice(i, 1);
				}
			}
		});
		return api.ok('删除成功');
	});

	// my cart, newest first
	api.route('/app/usercart/list', function (req) {
		var user = api.requireUser(req);
		return rowsOf(user).filter(function (c) {
			return db.products.some(function (p) { return p.id === c.productId && !p.deleted; });
		}).reverse().map(function (c) { return model.cartItem(db, c); });
	});

	// checkout preview: the lines priced now, postage once per line, my addresses
	api.route('/app/usercart/checkout', function (req) {
		var user = api.requireUser(req);
		var post = 0;
		var products = items(req.fields.jsonCarts).map(function (x) {
			var l = line(x);
			var p = l.p;
			if (Number(p.productStatus || 0) !== 0) throw api.fail(1, '商品「' + p.productName + '」已下架');
			if (l.quantity < 1) throw api.fail(1, '商品数量有误');
			if (!p.parentProductId && (Number(p.saleCount) || 0) + l.quantity > (Number(p.count) || 0)) {
				throw api.fail(1, '商品「' + p.productName + '」库存不足');
			}
			var c = rowsOf(user).find(function (r) { return r.productId === p.id && r.businessId === l.businessId; });
			var item = model.cartItem(db, c || { id: 0, userId: user.id, productId: p.id, businessId: l.businessId,
				cdate: Date.now() });
			post += Number(p.postPrice) || 0;
			return { id: item.id, businessId: l.businessId, postPrice: item.postPrice, productId: p.id,
				quantity: l.quantity, unitPrice: item.unitPrice, createDate: item.createDate,
				productName: item.productName, poster: item.poster };
		});
		return {
			address: db.addresses.filter(function (a) { return a.userId === user.id; }).map(model.address),
			data: { products: products, postPrice: Math.round(post * 100) / 100 }
		};
	});
};
