// Stand-in for the app's backend server, which can't be reached: the JSON shapes that several
// replies share (the fields the app's beans read), built from the in-memory rows.
// Rows carry createdAt (api.now()). A `products` row holds the keys of the Product reply directly
// (absent keys get the defaults below; cdate in epoch ms) plus parentProductId on a fee item (its
// doctor's studio product).
// A `businesses` row: {id, userId, kind: 'shop'|'doctor', bzName, address, briefIntro, selectorJson,
// poster, cityName, lat, lng, authType, createdAt}.

var PRODUCT_TEXT = ['type', 'subType', 'paramE', 'productName', 'productDesc', 'posterDesc',
	'posterA', 'posterB', 'posterC', 'posterD', 'posterE', 'posterF', 'serviceArea',
	'paramA', 'paramB', 'paramC', 'paramD', 'paramF', 'paramG', 'paramH', 'level', 'sort',
	'startDate', 'subTitle', 'productComments', 'productImg', 'mobileDetailImg', 'recommends',
	'distance'];
var PRODUCT_NUMBER = ['id', 'vprice', 'price', 'agentPrice', 'postPrice',
	'shoppingGroupProductPrice', 'count', 'saleCount', 'viewCounts', 'isAgent', 'productStatus',
	'productType', 'productPayType', 'isFinished', 'businessId', 'cdate', 'lat', 'lng',
	'inputxuanjiao'];

function text(v) {
	return v == null ? '' : String(v);
}

function find(list, key, value) {
	for (var i = 0; i < list.length; i++) {
		if (list[i][key] == value) return list[i];
	}
	return null;
}

// the business row of a user, or null
function businessOf(db, userId) {
	return find(db.businesses, 'userId', userId);
}

// User; token = the session's sid ('' when not a login answer)
function user(db, row, token) {
	var b = businessOf(db, row.id);
	return {
		userId: text(row.id), userName: text(row.phone), nickName: text(row.nickName),
		headerIcon: text(row.headerIcon), sessionid: text(token), birthStr: text(row.birthStr),
		gerenauth: 0, busiauth: b ? b.authType || 0 : 0, gender: Number(row.gender) || 0,
		addr: text(row.addr), email: text(row.email), Job: text(row.job), City: text(row.city),
		briefIntro: text(row.briefIntro), age: text(row.age),
		businessinfo: b ? { id: b.id, authType: b.authType || 0 } : {}
	};
}

// Product; viewer = the calling user row or null (for mySelfProduct)
function product(db, row, viewer) {
	var p = {};
	PRODUCT_TEXT.forEach(function (k) { p[k] = text(row[k]); });
	PRODUCT_NUMBER.forEach(function (k) { p[k] = Number(row[k]) || 0; });
	var b = find(db.businesses, 'id', row.businessId);
	var owner = b ? find(db.users, 'id', b.userId) : null;
	var doc = b ? find(db.doctor_profiles, 'businessId', b.id) : null;
	var ownerName = doc ? text(doc.doctorNickName || doc.realName) : owner ? text(owner.nickName) : '';
	p.businessName = b && b.bzName ? text(b.bzName) : ownerName;
	p.businessDesc = b ? text(b.briefIntro) : '';
	p.mySelfProduct = !!(viewer && b && b.userId === viewer.id);
	p.docSubTitle = doc ? (ownerName + ' ' + text(doc.doctorTitle)).trim() : ownerName;
	p.docPosterA = doc && doc.postA ? text(doc.postA) : owner ? text(owner.headerIcon) : '';
	return p;
}

// Message as seen by userId
function message(db, row, userId) {
	var read = db.message_reads.some(function (r) { return r.msgId === row.id && r.userId === userId; });
	return {
		msgId: text(row.id), msgContent: text(row.content), readStat: read ? '1' : '0',
		publishDate: text(row.publishDate), msTitle: text(row.title)
	};
}

module.exports = {
	businessOf: businessOf,
	user: user,
	product: product,
	message: message
};

// --- shapes of the coupon, income and doctor modules (routes/coupon.js, income.js, doctor.js) ---

function num(v) {
	return Number(v) || 0;
}

// name shown for a business: shop name, else the doctor's or the owner's nickname
function businessName(db, businessId) {
	return product(db, { businessId: businessId }, null).businessName;
}

// Coupon (Gson Bean_Coupon.DataEntity); currentTimeStamp in epoch seconds
function coupon(db, row) {
	return {
		id: row.id, name: text(row.name), desc: text(row.desc), businessId: num(row.businessId),
		startDate: text(row.startDate), businessName: businessName(db, row.businessId), price: num(row.price),
		poster: text(row.poster), title: text(row.title), wxTitle: text(row.wxTitle),
		wxPoster: text(row.wxPoster), createDate: text(row.createdAt), cardType: num(row.cardType),
		reFlag: num(row.reFlag), deadLineDate: text(row.deadLineDate), cardCount: num(row.cardCount),
		leftCount: num(row.leftCount), isOffLine: num(row.isOffLine), kfsPid: num(row.kfsPid),
		currentTimeStamp: Math.floor(Date.now() / 1000), poster1: text(row.poster1), docPid: 0
	};
}

// studio product as a "my therapists" row (Gson Bean_KangS.DataEntity: level is an int); url =
// its share page; the viewer's own studio is an entity whose services can be shown / hidden (2)
function studio(db, row, viewer, url) {
	var p = product(db, row, viewer);
	p.level = 0;
	p.paramI = p.paramK = '';
	p.paramJ = p.productName;
	p.kfsUrl = url;
	p.kfsIsEntity = p.mySelfProduct ? 2 : 0;
	p.kfsIsValidate = 1;
	p.kfsExtIsCoupon = db.coupons.some(function (c) { return c.kfsPid === row.id; }) ? 1 : 0;
	p.docActStat = 0;
	p.userIsHaveCoupon = 0;
	return p;
}

// Trade from a ledger row; productTotalPrice = the row's amount
function trade(db, row) {
	var item = find(db.order_items, 'id', row.orderItemId);
	var p = find(db.products, 'id', row.productId);
	return {
		id: row.id, businessId: num(row.businessId), productId: num(row.productId),
		productName: text(row.productName || (item ? item.productName : p ? p.productName : '')),
		orderCode: text(row.orderCode), poster: text(item ? item.poster : p ? p.posterC || p.posterA : ''),
		created: text(row.createdAt).substring(0, 16), postPrice: num(row.postPrice),
		productPrice: num(row.productPrice), buyCounts: num(row.buyCounts),
		productIsAgent: row.withdwalType === 1 || row.withdwalType === 2 ? 1 : 0,
		productAgentPrice: num(row.agentPrice), withdrawalStatus: num(row.withdrawalStatus),
		sourceBid: item ? num(item.sourceBid) : num(row.businessId), orderCdated: text(row.orderCdated),
		productTotalPrice: num(row.amount), withdwalType: num(row.withdwalType)
	};
}

// Account from a payout_accounts row
function account(row) {
	return {
		id: row.id, accountName: text(row.accountName), accountBelongAddr: text(row.accountBelongAddr),
		bankOpenAddr: text(row.bankOpenAddr), accountType: text(row.accountType),
		cdated: text(row.createdAt).substring(0, 10), realName: text(row.realName), stat: text(row.stat || '1'),
		userid: text(row.userId), userIdNum: text(row.userIdNum), defaultStat: row.isDefault ? '1' : '0'
	};
}

// BalanceRecord
function balanceRecord(row) {
	return {
		id: row.id, phoneNum: text(row.phoneNum), created: text(row.createdAt), cardType: text(row.cardType),
		stat: num(row.stat), consumerPrice: num(row.consumerPrice), proofOfpurchase: text(row.proofOfpurchase),
		cardNum: text(row.cardNum), doctorBid: num(row.businessId), consumerUid: num(row.consumerUid)
	};
}

// TeamMember from a team_members row: the member business, its doctor profile and studio
function teamMember(db, row) {
	var b = find(db.businesses, 'id', row.memberBusinessId) || {};
	var doc = find(db.doctor_profiles, 'businessId', b.id) || {};
	var owner = find(db.users, 'id', b.userId) || {};
	var p = find(db.products, 'id', doc.studioProductId) || {};
	return {
		type: b.kind === 'doctor' ? 'doctor' : 'business', realName: text(doc.realName),
		productStatus: text(row.status), bid: text(b.id), hospitalAddr: text(doc.hospitalAddr || b.address),
		doctorNickName: text(doc.doctorNickName || b.bzName || owner.nickName), keshi: text(doc.keshi),
		doctorDesc: text(doc.doctorDesc), doctorTitle: text(doc.doctorTitle),
		doctorProductId: text(doc.studioProductId), businesType: text(b.kind),
		postA: text(doc.postA || owner.headerIcon), postC: text(p.posterC || p.posterA)
	};
}

// FeeItem from a fee-item product
function feeItem(db, row) {
	return {
		type: text(row.type), productType: text(num(row.productType)), serviceName: text(row.productName),
		saleCounts: text(num(row.saleCount)), price: num(row.vprice), isAgent: text(num(row.isAgent)),
		subType: text(row.subType), bid: text(row.businessId), serviceProductId: text(row.id),
		serviceRemark: text(row.posterDesc), serviceCounts: text(num(row.count)),
		doctorProductId: text(row.parentProductId), serviceTimeLimit: text(row.paramA), count: text(num(row.count))
	};
}

// FeeRecommend from a fee-item product
function feeRecommend(db, row) {
	return {
		productName: text(row.productName), businessName: businessName(db, row.businessId),
		subType: text(row.subType), vprice: num(row.vprice), price: num(row.vprice), paramB: text(row.paramB),
		paramA: text(row.paramA), posterA: text(row.posterA), productId: text(row.id),
		posterDesc: text(row.posterDesc), saleCount: num(row.saleCount), productType: text(num(row.productType))
	};
}

// Equipment from an equipment row
function equipment(row) {
	return {
		equipmentId: row.id, equipmentName: text(row.name), equipmentImg: text(row.img),
		equipmentPrice: text(row.price), equipmentVprice: num(row.vprice)
	};
}

// LeaseRecord from a leases row: the order's address and the leased equipment
function leaseRecord(db, row) {
	var o = find(db.orders, 'orderCode', row.orderCode) || {};
	var a = o.address || {};
	return {
		orderCode: text(row.orderCode),
		userAddress: { userName: text(a.userName), phoneNum: text(a.phoneNum), addressee: text(a.city) + text(a.addressee) },
		recordOrderItems: row.equipmentIds.map(function (id) {
			var e = find(db.equipment, 'id', id) || {};
			return { productName: text(e.name), posterA: text(e.img), vprice: num(e.vprice), privce: num(e.price),
				leaseDate: text(row.sendTime), isSendSucess: 0 };
		})
	};
}

// call order as the doctor's call list reads it: createDate in epoch ms, item price and
// count integral, as the call list receives them
function callOrder(db, row) {
	var o = order(db, row);
	o.createDate = num(row.cdate);
	o.orderItems.forEach(function (i) {
		i.price = Math.round(i.price);
		i.count = Math.round(i.count);
	});
	return o;
}

module.exports.coupon = coupon;
module.exports.studio = studio;
module.exports.trade = trade;
module.exports.account = account;
module.exports.balanceRecord = balanceRecord;
module.exports.teamMember = teamMember;
module.exports.feeItem = feeItem;
module.exports.feeRecommend = feeRecommend;
module.exports.equipment = equipment;
module.exports.leaseRecord = leaseRecord;
module.exports.callOrder = callOrder;

// --- shapes of the shop modules (routes/shop.js, product.js, cart.js, order.js, address.js,
// comment.js) ---

function seconds(row) {
	return Math.floor(num(row.cdate) / 1000);
}

// Shop from a businesses row; phone = the owner's
function shop(db, row) {
	var owner = find(db.users, 'id', row.userId) || {};
	return {
		id: row.id, bzName: text(row.bzName), briefIntro: text(row.briefIntro), address: text(row.address),
		poster: text(row.poster), authType: num(row.authType), cityName: text(row.cityName),
		lat: num(row.lat), lng: num(row.lng), phoneNum: text(owner.phone)
	};
}

// Address from an addresses row (addressee = the street line)
function address(row) {
	return {
		id: row.id, userName: text(row.userName), phoneNum: text(row.phoneNum), zipcode: text(row.zipcode),
		city: text(row.city), addressee: text(row.addressee), addrStatus: row.isDefault ? 1 : 0
	};
}

// CartItem from a cart_items row, prices and names from its product
function cartItem(db, row) {
	var p = find(db.products, 'id', row.productId) || {};
	return {
		id: num(row.id), userId: num(row.userId), businessId: num(row.businessId),
		postPrice: Math.round(num(p.postPrice)), productId: num(row.productId), quantity: num(row.quantity),
		unitPrice: num(p.vprice), createDate: seconds(row), totalPrice: num(p.vprice) * num(row.quantity),
		type: text(p.type), productName: text(p.productName), poster: text(p.posterC || p.posterA)
	};
}

// the street snapshot of an order as the item and order lists read it
function addr(a) {
	a = a || {};
	return { userName: text(a.userName), phoneNum: text(a.phoneNum), addressee: text(a.city),
		street: text(a.addressee) };
}

// OrderItem from an order_items row
function orderItem(db, row) {
	var o = find(db.orders, 'orderCode', row.orderCode) || {};
	return {
		id: row.id, orderCode: text(row.orderCode), productId: num(row.productId),
		productName: text(row.productName), poster: text(row.poster), productDesc: text(row.productDesc),
		count: num(row.count), price: num(row.price), uprice: num(row.uprice), postPrice: Math.round(num(row.postPrice)),
		agentPrice: num(row.agentPrice), businessId: num(row.businessId),
		businessName: businessName(db, row.businessId), sourceBid: num(row.sourceBid),
		productIsAgent: num(row.productIsAgent), childOrderStatus: num(row.childOrderStatus),
		createDate: seconds(row), postalInfo: text(row.postalInfo), itemParam: text(row.itemParam),
		firstServiceTime: text(row.firstServiceTime), docinfo: text(row.docinfo), addr: addr(o.address)
	};
}

// Order from an orders row; items = its order_items rows to show (default: all);
// createDate in epoch ms (the seller's order lists read it with Long.valueOf)
function order(db, row, items) {
	items = items || db.order_items.filter(function (i) { return i.orderCode === row.orderCode; });
	return {
		status: num(row.status), addressId: num(row.addressId), orderCode: text(row.orderCode),
		createDate: num(row.cdate), remarks: text(row.remarks), fapiaoType: text(row.fapiaoType),
		fapiaoHead: text(row.fapiaoHead), ejiaOrderType: num(row.ejiaOrderType),
		ejiaOrderStatus: num(row.ejiaOrderStatus), userAddress: addr(row.address),
		orderItems: items.map(function (i) { return orderItem(db, i); })
	};
}

// Comment from a comments row, with the writer's name and avatar
function comment(db, row) {
	var u = find(db.users, 'id', row.userId) || {};
	return {
		id: row.id, grade: num(row.grade), headIcon: text(u.headerIcon), userName: text(u.nickName),
		createDateStr: text(row.createdAt).substring(0, 16), content: text(row.content), picUrl: '',
		createDate: num(row.cdate)
	};
}

module.exports.shop = shop;
module.exports.address = address;
module.exports.cartItem = cartItem;
module.exports.orderItem = orderItem;
module.exports.order = order;
module.exports.comment = comment;
