// Stand-in for the app's backend server, which can't be reached: health coupons
// and the share page where a visitor claims one. Coupons come from seed.json (no app
// endpoint creates them); sharing sets aside `num` of a coupon for one share link.
module.exports = function (api) {
	var db = api.db;
	var model = api.model;

	function businessOf(user) {
		return model.businessOf(db, user.id);
	}

	function couponOf(user, id) {
		var b = businessOf(user);
		var c = db.coupons.find(function (x) { return x.id === Number(id); });
		if (!c || !b || c.businessId !== b.id) throw api.fail(1, '健康券不存在');
		return c;
	}

	function expired(c) {
		return !c.deadLineDate || c.deadLineDate.substring(0, 19) <= api.now();
	}

	// my coupons (pid, when given, narrows to one studio product), newest first, 6 a page
	api.route('/ejia-cuntao/ksfcupon/cupons', function (req) {
		var b = businessOf(api.requireUser(req));
		var pid = req.fields.pid;
		var list = db.coupons.filter(function (c) {
			return b && c.businessId === b.id && (!pid || String(c.kfsPid) === pid);
		}).reverse().map(function (c) { return model.coupon(db, c); });
		return api.page(list, req.fields.pageNum, 6);
	});

	// claims of one of my coupons, not used / used
	function claims(used, shape) {
		return function (req) {
			var c = couponOf(api.requireUser(req), req.fields.cuponId);
			var list = db.coupon_claims.filter(function (x) {
				return x.couponId === c.id && !!x.usedOrderCode === used;
			}).reverse().map(shape);
			return api.page(list, req.fields.pageNum, req.fields.perPageNum);
		};
	}
	api.route('/ejia-cuntao/ksfcupon/nousecupons', claims(false, function (x) {
		return { username: x.phone, receiveTime: x.receiveTime };
	}));
	api.route('/ejia-cuntao/ksfcupon/usedcupons', claims(true, function (x) {
		var item = db.order_items.find(function (i) { return i.orderCode === x.usedOrderCode; });
		return { username: x.phone, ordercode: x.usedOrderCode, ordertime: x.usedAt || '',
			ordername: x.usedOrderName || (item ? item.productName || '' : '') };
	}));

	// "my therapists": my own studio product and the studios in my shop (agent_links)
	api.route('/ejia-cuntao/ksfcupon/kfslist', function (req) {
		var user = api.requireUser(req);
		var b = businessOf(user);
		var list = db.products.filter(function (p) {
			return p.type === 'kfs' && !p.parentProductId && b && (p.businessId === b.id ||
				db.agent_links.some(function (l) { return l.businessId === b.id && l.productId === p.id; }));
		}).map(function (p) {
			return model.studio(db, p, user, api.base + '/share/p?pids=' + p.id + '&u=' + user.id);
		});
		return api.page(list, req.fields.pageNum, req.fields.pagesize);
	});

	// share `num` of a coupon: reserved from leftCount for the share link
	api.route('/ksfcupon/coupon_detail/url', function (req) {
		var user = api.requireUser(req);
		var c = couponOf(user, req.fields.id);
		var num = parseInt(req.fields.num, 10);
		if (expired(c)) throw api.fail(1, '健康券已过期');
		if (!(num >= 1) || num > c.leftCount) throw api.fail(1, '健康券剩余数量不足');
		c.leftCount -= num;
		var share = { id: api.nextId('coupon_shares'), couponId: c.id, num: num, left: num,
			userId: user.id, createdAt: api.now() };
		db.coupon_shares.push(share);
		return { shareUrl: api.base + '/share/coupon?s=' + share.id };
	});

	// the shared link: shows the coupon; a phone number posted to it claims one
	api.route('/share/coupon', function (req) {
		var share = db.coupon_shares.find(function (s) { return s.id === Number(req.fields.s); });
		var c = share && db.coupons.find(function (x) { return x.id === share.couponId; });
		var note = '';
		if (!c) {
			note = '链接无效';
		} else if (req.fields.phone != null) {
			var phone = req.fields.phone.trim();
			if (!/^1\d{10}$/.test(phone)) {
				note = '请输入正确的手机号';
			} else if (db.coupon_claims.some(function (x) { return x.couponId === c.id && x.phone === phone; })) {
				note = '您已领取过该健康券';
			} else if (share.left < 1 || expired(c)) {
				note = '健康券已领完';
			} else {
				share.left--;
				db.coupon_claims.push({ id: api.nextId('coupon_claims'), couponId: c.id, shareId: share.id,
					phone: phone, receiveTime: api.now(), usedOrderCode: '', usedAt: '', createdAt: api.now() });
				note = '领取成功';
			}
		}
		function esc(s) {
			return String(s == null ? '' : s).replace(/&/g, '&amp;').replace(/</g, '&lt;');
		}
		return api.html('<!DOCTYPE html><html><head><meta charset="utf-8">' +
			'<meta name="viewport" content="width=device-width,initial-scale=1"><title>健康券</title></head><body>' +
			(c ? '<h2>' + esc(c.title || c.name) + '</h2><p>' + esc(c.desc) + '</p><p>￥' + c.price +
				'，截至' + esc(c.deadLineDate.substring(0, 10)) + '，本链接剩余' + share.left + '张</p>' +
				'<form method="post" action="/share/coupon?s=' + share.id + '"><input name="phone" ' +
				'placeholder="手机号"><button type="submit">领取</button></form>' : '') +
			(note ? '<p>' + note + '</p>' : '') + '</body></html>');
	});
};
