// Stand-in for the app's backend server, which can't be reached: orders and payment.
// Payment is a billing service whose stand-in answers unpaid: an order becomes paid only
// when api.isPaid(orderCode) says a test marked it. That is looked at whenever orders are read or
// changed here (settle); paying writes the ledger rows of the money rules.
var crypto = require('node:crypto');

function round(n) {
	return Math.round(n * 100) / 100;
}

// an unpaid order a test has marked paid becomes paid: items 101 (a call order the doctor
// already accepted goes to 104, items 102), ledger rows, sales counted
function pay(api, o) {
	var db = api.db;
	function ledger(item, bid, type, amount) {
		db.ledger.push({ id: api.nextId('ledger'), businessId: bid, orderItemId: item.id, orderCode: item.orderCode,
			productId: item.productId, productName: item.productName, withdwalType: type, amount: round(amount),
			productPrice: item.price, buyCounts: item.count, postPrice: item.postPrice, agentPrice: item.agentPrice,
			available: false, withdrawalStatus: 0, withdrawalId: null, orderCdated: '', createdAt: api.now() });
	}
	o.status = 1;
	o.paidAt = api.now();
	var accepted = Number(o.ejiaOrderType) === 1 && [102, 103].indexOf(Number(o.ejiaOrderStatus)) >= 0;
	if (accepted) o.ejiaOrderStatus = 104;
	db.order_items.filter(function (i) { return i.orderCode === o.orderCode; }).forEach(function (i) {
		i.childOrderStatus = accepted ? 102 : 101;
		if (i.businessId === i.sourceBid) {
			ledger(i, i.sourceBid, 0, i.uprice + i.postPrice);
		} else {
			ledger(i, i.businessId, 1, i.agentPrice * i.count);
			ledger(i, i.sourceBid, 2, i.uprice - i.agentPrice * i.count + i.postPrice);
		}
		var p = db.products.find(function (x) { return x.id === i.productId; });
		if (p) p.saleCount = (Number(p.saleCount) || 0) + i.count;
		var seller = db.businesses.find(function (x) { return x.id === i.sourceBid; });
		if (seller) api.message(seller.userId, '新订单', '您的商品「' + i.productName + '」×' + i.count + '已售出，订单号' + o.orderCode + '。');
	});
	api.message(o.buyerId, '支付成功', '订单' + o.orderCode + '已支付。');
}

// pays every unpaid, not rejected order that api.isPaid reports; another module reading payment
// state can call it too: require('./order.js').settle(api)
function settle(api) {
	api.db.orders.forEach(function (o) {
		if (Number(o.status) === 0 && Number(o.ejiaOrderStatus) !== 101 && api.isPaid(o.orderCode)) pay(api, o);
	});
}

module.exports = function (api) {
	var db = api.db;
	var model = api.model;
	var seq = 0;

	function itemsOf(o) {
		return db.order_items.filter(function (i) { return i.orderCode === o.orderCode; });
	}

	function orderOf(item) {
		return db.orders.find(function (o) { return o.orderCode === item.orderCode; });
	}

	function ownerOf(bid) {
		var b = db.businesses.find(function (x) { return x.id === bid; });
		return b ? b.userId : null;
	}

	function code() {
		return 'E' + api.now().replace(/\D/g, '') + String(seq++ % 1000 + 1000).substring(1);
	}

	function sameItems(o, lines) {
		var a = itemsOf(o).map(function (i) { return i.productId + ':' + i.businessId + ':' + i.count; }).sort();
		var b = lines.map(function (l) { return l.p.id + ':' + l.businessId + ':' + l.count; }).sort();
		return a.join() === b.join();
	}

	// create an order from the checked-out lines (an identical unpaid one is reused) and
	// answer the pay page (payType 6) or WeChat pay parameters (7), which only answer unpaid
	api.route('/app/create/order', function (req) {
		var user = api.requireUser(req);
		var f = req.fields;
		settle(api);
		var lines;
		try {
			lines = JSON.parse(f.jsonCarts || '');
		} catch (e) { /* below */ }
		if (!Array.isArray(lines) || !lines.length) throw api.fail(1, '请选择商品');
		lines = lines.map(function (x) {
			var p = db.products.find(function (q) { return q.id === Number(x.productId) && !q.deleted; });
			var count = parseInt(x.quantity, 10) || 0;
			if (!p || Number(p.productStatus || 0) !== 0) throw api.fail(1, '商品已下架');
			if (count < 1) throw api.fail(1, '商品数量有误');
			if (!p.parentProductId && (Number(p.saleCount) || 0) + count > (Number(p.count) || 0)) {
				throw api.fail(1, '商品「' + p.productName + '」库存不足');
			}
			var bid = Number(x.businessId);
			var agent = bid !== p.businessId && db.agent_links.some(function (l) {
				return l.businessId === bid && l.productId === p.id;
			});
			return { p: p, businessId: agent ? bid : p.businessId, agent: agent, count: count };
		});
		var a = db.addresses.find(function (x) { return x.id === Number(f.addressId) && x.userId === user.id; });
		if (!a) throw api.fail(1, '请选择收货地址');
		var o = db.orders.find(function (x) {
			return x.buyerId === user.id && Number(x.status) === 0 && Number(x.ejiaOrderStatus) !== 101 && sameItems(x, lines);
		});
		if (!o) {
			var call = lines.some(function (l) { return l.p.parentProductId; });
			o = { id: api.nextId('orders'), orderCode: code(), buyerId: user.id, status: 0,
				ejiaOrderType: call ? 1 : 0, ejiaOrderStatus: call ? 100 : 0, doctorRemark: '', paidAt: null,
				cdate: Date.now(), createdAt: api.now() };
			db.orders.push(o);
			lines.forEach(function (l) {
				var p = l.p;
				var vprice = Number(p.vprice) || 0;
				db.order_items.push({ id: api.nextId('order_items'), orderCode: o.orderCode, productId: p.id,
					productName: p.productName || '', poster: p.posterC || p.posterA || '', productDesc: p.posterDesc || '',
					count: l.count, price: vprice, uprice: round(vprice * l.count), postPrice: Number(p.postPrice) || 0,
					agentPrice: l.agent ? Number(p.agentPrice) || 0 : 0, businessId: l.businessId, sourceBid: p.businessId,
					productIsAgent: l.agent ? 1 : 0, childOrderStatus: 100, postalInfo: '', itemParam: '',
					firstServiceTime: '', docinfo: '', cdate: Date.now(), createdAt: api.now() });
				for (var i = db.cart_items.length - 1; i >= 0; i--) {
					var c = db.cart_items[i];
					if (c.userId === user.id && c.productId === p.id && c.businessId === l.businessId) db.cart_items.splice(i, 1);
				}
			});
		}
		o.addressId = a.id;
		o.address = { userName: a.userName, phoneNum: a.phoneNum, city: a.city, addressee: a.addressee,
			zipcode: a.zipcode };
		o.payType = f.payType;
		o.remarks = f.remarks || '';
		o.fapiaoType = f.fapiaoType || '';
		o.fapiaoHead = f.fapiaoHead || '';
		if (f.payType === '7') {
			var r = function () { return crypto.randomBytes(16).toString('hex'); };
			return api.reply({ result: 0, description: '订单已提交', data: { orderNo: o.orderCode, appid: 'wx' + r().substring(0, 16),
				partnerid: String(1000000000 + o.id), prepayid: 'wx' + r(), noncestr: r(),
				timestamp: String(Math.floor(Date.now() / 1000)), sign: r().toUpperCase() } });
		}
		return api.reply({ result: 0, description: '订单已提交', data: { orderNo: o.orderCode,
			url: api.base + '/pay/mobile/app/wap/alipay/dispatch?orderNo=' + o.orderCode + '&atype=ejiakanghu' } });
	});

	function page(title, body) {
		return api.html('<!DOCTYPE html><html><head><meta charset="utf-8"><meta name="viewport" ' +
			'content="width=device-width,initial-scale=1"><title>' + title + '</title></head>' +
			'<body style="font:15px sans-serif;padding:12px">' + body + '</body></html>');
	}

	// the pay page: unpaid (the billing stand-in cannot pay) or, once marked paid, on to the return
	// page
	api.route('/pay/mobile/app/wap/alipay/dispatch', function (req) {
		settle(api);
		var o = db.orders.find(function (x) { return x.orderCode === req.fields.orderNo; });
		if (!o) return page('支付', '<p>订单不存在</p>');
		if (Number(o.status) === 1) {
			return page('支付成功', '<script>location.href="' + api.base + '/malipay/merchant_url?orderNo=' +
				o.orderCode + '"</script><p>订单' + o.orderCode + '已支付</p>');
		}
		var total = itemsOf(o).reduce(function (s, i) { return s + i.uprice + i.postPrice; }, 0);
		return page('支付', '<p>订单号：' + o.orderCode + '</p><p>应付：￥' + round(total) + '</p>' +
			'<p>支付服务暂不可用，订单未支付。</p>');
	});

	// the return page after payment
	api.route('/malipay/merchant_url', function () {
		settle(api);
		return page('支付成功', '<p>支付成功</p>');
	});

	function newest(a, b) {
		return b.id - a.id;
	}

	function status(i) {
		return Number(i.childOrderStatus);
	}

	// my orders: 0 unpaid; 1 paid, an item awaiting shipment or received; 2 an item to comment
	// on or commented
	api.route('/app/list/order', function (req) {
		var user = api.requireUser(req);
		var s = req.fields.status;
		settle(api);
		var list = db.orders.filter(function (o) {
			if (o.buyerId !== user.id) return false;
			var items = itemsOf(o);
			if (s === '0') return Number(o.status) === 0 && Number(o.ejiaOrderStatus) !== 101;
			if (s === '1') return Number(o.status) === 1 && items.some(function (i) { return status(i) === 101 || status(i) === 102; });
			return items.some(function (i) { return status(i) === 103 || status(i) === 104; });
		}).sort(newest);
		var out = api.page(list, req.fields.pageNum, req.fields.pageSize);
		out.data = out.data.map(function (o) { return model.order(db, o); });
		return out;
	});

	// paid orders with items I sold (as owner or agent): 0 one still to ship, 1 all shipped;
	// each order shows only my items
	function sales(req) {
		var b = model.businessOf(db, api.requireUser(req).id);
		settle(api);
		var list = [];
		db.orders.filter(function (o) { return Number(o.status) === 1; }).sort(newest).forEach(function (o) {
			var mine = itemsOf(o).filter(function (i) { return b && (i.businessId === b.id || i.sourceBid === b.id); });
			var waiting = mine.some(function (i) { return status(i) === 101; });
			if (mine.length && waiting === (req.fields.status !== '1')) list.push(model.order(db, o, mine));
		});
		return api.page(list, req.fields.pageNum, req.fields.pageSize);
	}
	api.route('/app/list/business/order', sales);

	// the product's owner ships an item
	api.route('/app/busi/add/postal', function (req) {
		var b = model.businessOf(db, api.requireUser(req).id);
		settle(api);
		var i = db.order_items.find(function (x) { return x.id === Number(req.fields.itemid); });
		var o = i && orderOf(i);
		if (!o || !b || i.sourceBid !== b.id) throw api.fail(1, '订单不存在');
		if (Number(o.status) !== 1 || Number(o.ejiaOrderType) !== 0 || status(i) !== 101) throw api.fail(1, '该商品不能发货');
		if (!(req.fields.postalinfo || '').trim()) throw api.fail(1, '请输入物流信息');
		i.childOrderStatus = 102;
		i.postalInfo = req.fields.postalinfo.trim();
		api.message(o.buyerId, '订单已发货', '您购买的「' + i.productName + '」已发货：' + i.postalInfo);
		return api.ok('发货成功');
	});

	// the buyer confirms receipt: its ledger rows become withdrawable; a call order earns the
	// doctor points (rate as the reward preview of doctor.js)
	api.route('/app/user/sure/product', function (req) {
		var user = api.requireUser(req);
		settle(api);
		var i = db.order_items.find(function (x) { return x.id === Number(req.fields.itemid); });
		var o = i && orderOf(i);
		if (!o || o.buyerId !== user.id) throw api.fail(1, '订单不存在');
		if (status(i) !== 102) throw api.fail(1, '该商品不能确认收货');
		i.childOrderStatus = 103;
		db.ledger.forEach(function (r) {
			if (r.orderItemId === i.id) {
				r.available = true;
				r.orderCdated = api.now();
			}
		});
		if (Number(o.ejiaOrderType) === 1) {
			var doctor = db.users.find(function (u) { return u.id === ownerOf(i.sourceBid); });
			if (doctor) doctor.points = (doctor.points || 0) + Math.floor(i.uprice * db.config.pointsRate);
		}
		return api.ok('确认收货成功');
	});
};

module.exports.settle = settle;
