// Stand-in for the app's backend server, which can't be reached: doctors / therapists.
// A doctor is a business of kind "doctor" with a doctor_profiles row and one studio
// product (type "kfs", its doctorProductId); the fee items (门诊项目) are products whose
// parentProductId is the studio. Also the team, call orders (ejiaOrderType 1) seen from the
// doctor's side, and equipment lease.
module.exports = function (api) {
	var db = api.db;
	var model = api.model;
	var PROFILE = ['realName', 'doctorNickName', 'hospitalAddr', 'keshi', 'doctorTitle', 'doctorDesc',
		'serviceArea'];

	function product(id) {
		return db.products.find(function (p) { return p.id === Number(id); });
	}

	function profileOf(b) {
		return b ? db.doctor_profiles.find(function (d) { return d.businessId === b.id; }) : null;
	}

	// the caller's business and doctor profile; fails when there is none
	function doctor(user) {
		var b = model.businessOf(db, user.id);
		var doc = profileOf(b);
		if (!doc) throw api.fail(1, '请先完成医师认证');
		return { b: b, doc: doc, studio: product(doc.studioProductId) };
	}

	// copies the profile into the studio product (what the studio page and lists show); once the
	// share content is set (with its cover posterD) the product text is that content
	function syncStudio(user, b, doc) {
		var p = product(doc.studioProductId);
		if (!p) {
			p = { id: api.nextId('products'), type: 'kfs', businessId: b.id, productStatus: 0, count: 0,
				saleCount: 0, viewCounts: 0, cdate: Date.now(), createdAt: api.now() };
			db.products.push(p);
			doc.studioProductId = p.id;
		}
		var pic = doc.postA || user.headerIcon || '';
		p.productName = doc.doctorNickName;
		p.subType = doc.keshi;
		p.paramE = doc.doctorTitle;
		p.paramC = doc.hospitalAddr;
		p.paramD = user.phone;
		if (!p.posterD) p.productDesc = doc.doctorDesc;
		p.posterDesc = doc.doctorDesc.substring(0, 40);
		p.serviceArea = doc.serviceArea;
		p.posterA = p.posterC = pic;
		if (!p.posterF) p.posterF = pic;
	}

	// the business's name is the hospital's unless it had its own (a shop's) before
	function hospitalName(b, doc, hospitalAddr) {
		if (hospitalAddr && (!b.bzName || (doc && b.bzName === doc.hospitalAddr))) b.bzName = hospitalAddr;
	}

	// submit / resubmit the certification: the business becomes a doctor's (authType 2)
	function certify(req) {
		var user = api.requireUser(req);
		var f = req.fields;
		if (!f.doctorNickName || !f.realName || !f.hospitalAddr || !f.keshi || !f.doctorTitle) {
			throw api.fail(1, '请填写完整的认证资料');
		}
		var b = model.businessOf(db, user.id);
		if (!b) {
			b = { id: api.nextId('businesses'), userId: user.id, kind: 'doctor', bzName: '', address: '',
				briefIntro: '', selectorJson: '', poster: '', cityName: '', lat: 0, lng: 0, authType: 0,
				createdAt: api.now() };
			db.businesses.push(b);
		}
		b.kind = 'doctor';
		if (!(b.authType >= 2 && b.authType <= 100)) b.authType = 2;
		var doc = profileOf(b);
		hospitalName(b, doc, f.hospitalAddr);
		if (!doc) {
			doc = { businessId: b.id, postA: '', studioProductId: null, createdAt: api.now() };
			db.doctor_profiles.push(doc);
		}
		PROFILE.forEach(function (k) { if (f[k] != null) doc[k] = f[k]; });
		PROFILE.forEach(function (k) { if (doc[k] == null) doc[k] = ''; });
		syncStudio(user, b, doc);
		return api.ok('提交成功，请上传照片');
	}
	api.route('/ejia/save/doctorinfo', certify);
	api.route('/ejia/update/doctorinfo', certify);

	// edit the studio profile and the user's own fields; a photo ("file" part) is the user's and
	// the studio's picture, as the certification photo is
	api.route('/ejia/update/doctorcenterinfo', function (req) {
		var user = api.requireUser(req);
		var d = doctor(user);
		var f = req.fields;
		hospitalName(d.b, d.doc, f.hospitalAddr);
		PROFILE.forEach(function (k) { if (f[k] != null) d.doc[k] = f[k]; });
		if (f.nickName != null && f.nickName.trim()) user.nickName = f.nickName.trim();
		if (f.gender != null) user.gender = parseInt(f.gender, 10) || 0;
		if (f.age != null) user.age = f.age;
		if (f.briefIntro != null) user.briefIntro = f.briefIntro;
		if (/^https?:\/\//.test(f.headerIcon || '')) user.headerIcon = f.headerIcon;
		var pic = api.picture(req);
		if (pic) user.headerIcon = d.doc.postA = pic;
		syncStudio(user, d.b, d.doc);
		return api.ok('保存成功');
	});

	// my certification data (empty before it is submitted)
	api.route('/ejia/getadoctorinfo', function (req) {
		var doc = profileOf(model.businessOf(db, api.requireUser(req).id)) || {};
		var data = { doctorProductId: Number(doc.studioProductId) || 0 };
		PROFILE.forEach(function (k) { data[k] = doc[k] || ''; });
		return data;
	});

	// pick-lists (seed)
	api.route('/ejia/doctor/hospitals', function (req) {
		api.requireUser(req);
		return db.hospitals[(req.fields.city || '').replace(/市$/, '')] || [];
	});
	[['/ejia/doctor/keshi', 'keshi'], ['/ejia/doctor/title', 'doctor_titles'],
		['/ejia/chargeitem/consulttype', 'consult_types'], ['/ejia/chargeitem/consulttime', 'consult_times']]
		.forEach(function (r) {
			api.route(r[0], function (req) {
				api.requireUser(req);
				return db[r[1]];
			});
		});

	// fee items of a studio (deleted ones excluded)
	function feesOf(studio) {
		return db.products.filter(function (p) { return studio && p.parentProductId === studio.id && !p.deleted; });
	}

	function myFee(user, id) {
		var b = model.businessOf(db, user.id);
		var p = product(id);
		if (!p || !p.parentProductId || p.deleted || !b || p.businessId !== b.id) throw api.fail(1, '收费项目不存在');
		return p;
	}

	// add a fee item to my studio (kfsid, when sent, names it)
	api.route('/kfs/add/change_item', function (req) {
		var user = api.requireUser(req);
		var d = doctor(user);
		var f = req.fields;
		var studio = f.kfsid ? product(f.kfsid) : d.studio;
		var price = parseFloat(f.vprice || f.price);
		if (!studio || studio.businessId !== d.b.id) throw api.fail(1, '工作室不存在');
		if (!(f.product_name || '').trim()) throw api.fail(1, '请输入服务名称');
		if (!(price >= 0)) throw api.fail(1, '请输入合理的服务费用');
		db.products.push({ id: api.nextId('products'), type: 'kfs', parentProductId: studio.id,
			businessId: d.b.id, productName: f.product_name.trim(), paramA: f.param_a || '',
			subType: studio.subType, posterDesc: studio.subType, posterA: studio.posterA,
			posterC: studio.posterC, posterF: studio.posterF, serviceArea: studio.serviceArea,
			vprice: price, price: parseFloat(f.price) || price, count: 0, saleCount: 0, productStatus: 0,
			cdate: Date.now(), createdAt: api.now() });
		return api.ok('添加成功');
	});

	// list my fee items
	api.route('/api/list/serviceinfo', function (req) {
		return feesOf(doctor(api.requireUser(req)).studio).map(function (p) { return model.feeItem(db, p); });
	});

	// one of my fee items, for its edit screen; the session remembers it as the item it edits,
	// since the update names none
	api.route('/ejia/geta/serviceinfo', function (req) {
		var p = myFee(api.requireUser(req), req.fields.serviceId);
		api.session(req).editingFee = p.id;
		return model.feeItem(db, p);
	});

	// update the fee item this session opened (serviceTimeLimit is the duration; the sales
	// count is the server's own)
	api.route('/ejia/update/serviceinfo', function (req) {
		var user = api.requireUser(req);
		var f = req.fields;
		var p = myFee(user, api.session(req).editingFee);
		var price = parseFloat(f.price);
		if (!(f.serviceName || '').trim()) throw api.fail(1, '请输入服务名称');
		if (!(price >= 0)) throw api.fail(1, '请输入合理的服务费用');
		p.productName = f.serviceName.trim();
		p.vprice = p.price = price;
		if (f.serviceTimeLimit) p.paramA = f.serviceTimeLimit;
		return api.ok('修改成功');
	});

	// delete a fee item (taken down and hidden from the lists)
	api.route('/ejia/down/serviceinfo', function (req) {
		var p = myFee(api.requireUser(req), req.fields.serviceProductId);
		p.productStatus = 1;
		p.deleted = true;
		return api.ok('删除成功');
	});

	// fee items of studio pid; productStatus here is the show flag of DetailKangS
	// (1 shown, 0 hidden)
	api.route('/ejia-cuntao/kfs/exchanges', function (req) {
		api.requireUser(req);
		var studio = product(req.fields.pid);
		if (!studio || studio.type !== 'kfs') throw api.fail(1, '工作室不存在');
		return feesOf(studio).map(function (p) {
			return { productName: p.productName || '', vprice: Number(p.vprice) || 0,
				agentPrice: Number(p.agentPrice) || 0, businessId: p.businessId,
				productStatus: Number(p.productStatus || 0) === 0 ? 1 : 0, id: p.id, subType: p.subType || '',
				paramA: p.paramA || '', saleCount: Number(p.saleCount) || 0 };
		});
	});

	// show (status 1) / hide (status 0) one of my fee items
	api.route('/kfs/changeshowstatus', function (req) {
		var p = myFee(api.requireUser(req), req.fields.pid);
		p.productStatus = req.fields.status === '1' ? 0 : 1;
		return api.ok(req.fields.status === '1' ? '已上架' : '已下架');
	});

	// my team
	api.route('/ejia/group/members', function (req) {
		var b = model.businessOf(db, api.requireUser(req).id);
		return db.team_members.filter(function (t) { return b && t.ownerBusinessId === b.id; })
			.map(function (t) { return model.teamMember(db, t); });
	});

	// invite the owner of business docotorBid (checked against the phone)
	api.route('/ejia/invitedoctor', function (req) {
		var user = api.requireUser(req);
		var f = req.fields;
		var b = model.businessOf(db, user.id);
		var member = db.businesses.find(function (x) { return x.id === Number(f.docotorBid); });
		var owner = member && db.users.find(function (u) { return u.id === member.userId; });
		if (!b || !owner || owner.phone !== f.phone || member === b) throw api.fail(1, '手机号或者e家号有误。');
		if (db.team_members.some(function (t) { return t.ownerBusinessId === b.id && t.memberBusinessId === member.id; })) {
			throw api.fail(1, '该成员已在团队中');
		}
		db.team_members.push({ id: api.nextId('team_members'), ownerBusinessId: b.id,
			memberBusinessId: member.id, status: 'AD', createdAt: api.now() });
		api.message(owner.id, '团队邀请', user.nickName + '已邀请您加入团队。');
		return api.ok('邀请成功');
	});

	// remove members (comma list of E家号)
	api.route('/ejia/cancelgroupship', function (req) {
		var b = model.businessOf(db, api.requireUser(req).id);
		var bids = String(req.fields.docotorBid || '').split(',');
		var before = db.team_members.length;
		for (var i = before - 1; i >= 0; i--) {
			var t = db.team_members[i];
			if (b && t.ownerBusinessId === b.id && bids.indexOf(String(t.memberBusinessId)) >= 0) {
				db.team_members.splice(i, 1);
			}
		}
		if (db.team_members.length === before) throw api.fail(1, '请选择要删除的成员！');
		return api.ok('删除成功');
	});

	// invite a friend (phone p) to sign up as an agent; linked on sign-up (auth)
	api.route('/kfs/invite/agent', function (req) {
		var user = api.requireUser(req);
		var f = req.fields;
		if (!/^1\d{10}$/.test(f.p || '')) throw api.fail(1, '请输入正确的手机号！');
		if (!(f.nickName || '').trim()) throw api.fail(1, '请输入昵称！');
		var known = db.users.find(function (u) { return u.phone === f.p; });
		db.invitations.push({ id: api.nextId('invitations'), inviterUserId: user.id, phone: f.p,
			nickName: f.nickName.trim(), acceptedUserId: known ? known.id : null, createdAt: api.now() });
		return api.ok('邀请成功');
	});

	// a studio or post with its on-sale fee items; counts a view
	api.route('/ejia/prodetail', function (req) {
		var p = product(req.fields.pid);
		if (!p || p.deleted) throw api.fail(1, '内容不存在');
		p.viewCounts = (Number(p.viewCounts) || 0) + 1;
		var data = model.product(db, p, api.optionalUser(req));
		data.recommends = feesOf(p).filter(function (c) { return Number(c.productStatus || 0) === 0; })
			.map(function (c) { return model.feeRecommend(db, c); });
		return data;
	});

	// my studio's share content (multipart; product_desc is Base64 HTML)
	api.route('/kfs/updatekfs_postercon', function (req) {
		var d = doctor(api.requireUser(req));
		var f = req.fields;
		if (!d.studio) throw api.fail(1, '工作室不存在');
		if (f.posterD && f.posterD !== 'null') d.studio.posterD = f.posterD;
		if (f.posterF && f.posterF !== 'null') d.studio.posterF = f.posterF;
		var b64 = String(f.product_desc || '').replace(/\s+/g, '').replace(/-/g, '+').replace(/_/g, '/');
		if (b64 && b64 !== 'null') d.studio.productDesc = Buffer.from(b64, 'base64').toString('utf8');
		return api.ok('提交成功');
	});

	// call orders (ejiaOrderType 1) with an item sold by business b
	function callOrdersOf(b) {
		return db.orders.filter(function (o) {
			return b && Number(o.ejiaOrderType) === 1 && db.order_items.some(function (i) {
				return i.orderCode === o.orderCode && i.businessId === b.id;
			});
		});
	}

	function myCallOrder(user, code) {
		var o = callOrdersOf(model.businessOf(db, user.id)).find(function (x) { return x.orderCode === code; });
		if (!o) throw api.fail(1, '订单不存在');
		return o;
	}

	function itemsOf(o) {
		return db.order_items.filter(function (i) { return i.orderCode === o.orderCode; });
	}

	// my call orders, newest first (paid ones as paid: order.js settles payments)
	api.route('/app/apage/docgetcall', function (req) {
		var b = model.businessOf(db, api.requireUser(req).id);
		require('./order.js').settle(api);
		var page = api.page(callOrdersOf(b).reverse(), req.fields.pagenum, req.fields.pagesize);
		page.data = page.data.map(function (o) { return model.callOrder(db, o); });
		return page;
	});

	// answer a call: reject | pay (user pays first) | server (serve first) | ok (paid already)
	api.route('/ejia/doc/opt/getcallorder', function (req) {
		var user = api.requireUser(req);
		var f = req.fields;
		require('./order.js').settle(api);
		var o = myCallOrder(user, f.orderno);
		var paid = Number(o.status) === 1;
		if (Number(o.ejiaOrderStatus) !== 100) throw api.fail(1, '订单已处理');
		if (f.stat === 'reject') {
			o.ejiaOrderStatus = 101;
			o.doctorRemark = f.remark || '';
			if (paid) {
				var items = itemsOf(o).map(function (i) { return i.id; });
				for (var i = db.ledger.length - 1; i >= 0; i--) {
					if (items.indexOf(db.ledger[i].orderItemId) >= 0) db.ledger.splice(i, 1);
				}
			}
			api.message(o.buyerId, '订单被拒绝', '您的订单' + o.orderCode + '已被拒绝' + (f.remark ? '：' + f.remark : '。'));
		} else if (f.stat === 'ok' && paid) {
			o.ejiaOrderStatus = 104;
			itemsOf(o).forEach(function (i) { if (Number(i.childOrderStatus) === 101) i.childOrderStatus = 102; });
			api.message(o.buyerId, '订单已接受', '您的订单' + o.orderCode + '已被接受，即将为您服务。');
		} else if ((f.stat === 'pay' || f.stat === 'server') && !paid) {
			o.ejiaOrderStatus = f.stat === 'pay' ? 102 : 103;
			api.message(o.buyerId, '订单已接受', '您的订单' + o.orderCode + (f.stat === 'pay' ?
				'已被接受，请先付款。' : '已被接受，服务后付款。'));
		} else {
			throw api.fail(1, '操作无效');
		}
		return api.ok('操作成功');
	});

	// points this call order earns (credited when the buyer confirms, order module)
	api.route('/ejia/userorder/rewardinte', function (req) {
		var o = myCallOrder(api.requireUser(req), req.fields.ordercode);
		var total = itemsOf(o).reduce(function (s, i) { return s + (Number(i.uprice) || 0); }, 0);
		var points = Math.floor(total * db.config.pointsRate);
		var cash = Math.floor(points / db.config.pointsPerYuan);
		return { integration: points, price: cash,
			descinfo: '服务完成后可获得' + points + '积分，可兑换' + cash + '元现金' };
	});

	// equipment not in any lease
	function idle(e) {
		return !db.leases.some(function (l) { return l.equipmentIds.indexOf(e.id) >= 0; });
	}

	// idle equipment in a city (all cities when none is given); an equipment row shares its id
	// with an off-sale product, which the app opens as the item's detail
	api.route('/ejia/doc/equipments', function (req) {
		api.requireUser(req);
		var city = (req.fields.city || '').replace(/市$/, '');
		var page = api.page(db.equipment.filter(function (e) { return idle(e) && (!city || e.city === city); }),
			req.fields.pagenum, req.fields.pagesize);
		page.data = page.data.map(model.equipment);
		return page;
	});

	// lease idle equipment to the customer of one of my call orders
	api.route('/ejia/doc/lease', function (req) {
		var user = api.requireUser(req);
		var f = req.fields;
		var o = myCallOrder(user, f.orderCode);
		var ids = String(f.equipmentIds || '').split(',').filter(function (x) { return x; }).map(Number);
		if (!f.sendTime) throw api.fail(1, '请选择送货时间');
		if (!ids.length || !ids.every(function (id) {
			var e = db.equipment.find(function (x) { return x.id === id; });
			return e && idle(e);
		})) throw api.fail(1, '请选择设备');
		db.leases.push({ id: api.nextId('leases'), orderCode: o.orderCode,
			doctorBusinessId: model.businessOf(db, user.id).id, sendTime: f.sendTime, equipmentIds: ids,
			createdAt: api.now() });
		return api.ok('租赁成功');
	});

	// my leases, newest first
	api.route('/ejia/doctor/all/leaserecords', function (req) {
		var b = model.businessOf(db, api.requireUser(req).id);
		var page = api.page(db.leases.filter(function (l) { return b && l.doctorBusinessId === b.id; }).reverse(),
			req.fields.pagenum, req.fields.pagesize);
		page.data = page.data.map(function (l) { return model.leaseRecord(db, l); });
		return page;
	});
};
