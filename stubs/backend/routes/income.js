// Stand-in for the app's backend server, which can't be reached: income, withdrawals, payout
// accounts, points and balance records. Ledger rows are written by the
// order module when an order is paid (the money rules); here they are summed, listed and
// marked as withdrawn; orders a test marked paid are settled first.
var settle = require('./order.js').settle;

module.exports = function (api) {
	var db = api.db;
	var model = api.model;

	function round(n) {
		return Math.round(n * 100) / 100;
	}

	function ledgerOf(b) {
		settle(api);
		return db.ledger.filter(function (r) { return b && r.businessId === b.id; });
	}

	function sum(rows) {
		return round(rows.reduce(function (s, r) { return s + (Number(r.amount) || 0); }, 0));
	}

	function withdrawable(r) {
		return r.available && !r.withdrawalStatus;
	}

	// total income, being withdrawn (提现中), withdrawable
	api.route('/app/query/busiwithdrawal/info', function (req) {
		var rows = ledgerOf(model.businessOf(db, api.requireUser(req).id));
		return { allprice: sum(rows), ingprice: sum(rows.filter(function (r) { return r.withdrawalStatus === 1; })),
			noprice: sum(rows.filter(withdrawable)) };
	});

	// my ledger, newest first
	api.route('/app/list/busiwithdrawal', function (req) {
		var rows = ledgerOf(model.businessOf(db, api.requireUser(req).id)).reverse();
		var page = api.page(rows, req.fields.pageNum, req.fields.pageSize);
		page.data = page.data.map(function (r) { return model.trade(db, r); });
		return page;
	});

	function accountsOf(user) {
		return db.payout_accounts.filter(function (a) { return a.userId === user.id; });
	}

	function accountOf(user, id) {
		var a = accountsOf(user).find(function (x) { return x.id === Number(id); });
		if (!a) throw api.fail(1, '账户不存在');
		return a;
	}

	function makeDefault(user, a) {
		accountsOf(user).forEach(function (x) { x.isDefault = x === a; });
	}

	// withdraw everything withdrawable to saved account `acctid`, or (old form) to an Alipay
	// account given by realName / idNumber / aliAccount, kept as one of my accounts
	api.route('/app/tixian', function (req) {
		var user = api.requireUser(req);
		var f = req.fields;
		var b = model.businessOf(db, user.id);
		var rows = ledgerOf(b).filter(withdrawable);
		var amount = sum(rows);
		var account = null;
		if (f.acctid) {
			account = accountOf(user, f.acctid);
		} else if (!f.realName || !f.idNumber || !f.aliAccount) {
			throw api.fail(1, '请填写完整的支付宝信息');
		}
		if (amount < 10) throw api.fail(1, '可提现金额不足10元');
		if (!account) {
			account = accountsOf(user).find(function (a) {
				return a.accountType === 'ALI' && a.accountName === f.aliAccount;
			});
		}
		if (!account) {
			account = { id: api.nextId('payout_accounts'), userId: user.id, accountType: 'ALI',
				accountName: f.aliAccount, accountBelongAddr: '', bankOpenAddr: '', realName: f.realName,
				userIdNum: f.idNumber, isDefault: !accountsOf(user).length, stat: '1', createdAt: api.now() };
			db.payout_accounts.push(account);
		}
		var w = { id: api.nextId('withdrawals'), businessId: b.id, accountId: account.id, amount: amount,
			status: 'pending', createdAt: api.now() };
		db.withdrawals.push(w);
		rows.forEach(function (r) {
			r.withdrawalStatus = 1;
			r.withdrawalId = w.id;
		});
		api.message(user.id, '提现申请', '您申请提现' + amount + '元到账户' + account.accountName + '，审核后到账。');
		return api.ok('提现申请已提交');
	});

	// withdrawal rules
	api.route('/app/query/widthwral/describ', function (req) {
		api.requireUser(req);
		return db.withdraw_rules;
	});

	// my payout accounts
	api.route('/ejia/list/doctor/acots', function (req) {
		return accountsOf(api.requireUser(req)).map(model.account);
	});

	// add an account; the first one becomes the default
	api.route('/ejia/save/doctor/acot', function (req) {
		var user = api.requireUser(req);
		var f = req.fields;
		if (!f.accountName || !f.realName) throw api.fail(1, '请填写姓名和帐号');
		var a = { id: api.nextId('payout_accounts'), userId: user.id, accountType: f.accountType || 'ALI',
			accountName: f.accountName, accountBelongAddr: f.accountBelongAddr || '',
			bankOpenAddr: f.bankOpenAddr || '', realName: f.realName, userIdNum: f.userIdNum || '',
			isDefault: !accountsOf(user).length, stat: '1', createdAt: api.now() };
		db.payout_accounts.push(a);
		return api.ok('添加成功');
	});

	// edit the fields sent; defaultStat=1 makes it the default
	api.route('/ejia/update/doctor/acot', function (req) {
		var user = api.requireUser(req);
		var f = req.fields;
		var a = accountOf(user, f.id);
		['accountName', 'accountBelongAddr', 'realName', 'accountType', 'bankOpenAddr', 'userIdNum']
			.forEach(function (k) { if (f[k] != null) a[k] = f[k]; });
		if (f.defaultStat === '1') makeDefault(user, a);
		return api.ok('修改成功');
	});

	// delete an account
	api.route('/ejia/delete/acot', function (req) {
		var a = accountOf(api.requireUser(req), req.fields.id);
		db.payout_accounts.splice(db.payout_accounts.indexOf(a), 1);
		return api.ok('删除成功');
	});

	// one account
	api.route('/ejia/get/doctor/acot', function (req) {
		return model.account(accountOf(api.requireUser(req), req.fields.id));
	});

	// points to cash: a ledger row (type 3) withdrawable at once
	api.route('/api/doctor/exintegra', function (req) {
		var user = api.requireUser(req);
		var b = model.businessOf(db, user.id);
		var points = parseInt(req.fields.integra, 10);
		if (!(points > 0) || points > (user.points || 0)) throw api.fail(1, '请输入小于等于您积分的值');
		if (!b) throw api.fail(1, '您还没有收入账户');
		var amount = round(points / db.config.pointsPerYuan);
		user.points -= points;
		db.ledger.push({ id: api.nextId('ledger'), businessId: b.id, orderItemId: null, orderCode: '',
			productId: 0, productName: '积分兑换（' + points + '积分）', withdwalType: 3, amount: amount,
			productPrice: amount, buyCounts: 1, postPrice: 0, agentPrice: 0, available: true,
			withdrawalStatus: 0, withdrawalId: null, orderCdated: api.now(), createdAt: api.now() });
		return api.ok('兑换成功，' + amount + '元已计入收入');
	});

	// my balance records, newest first
	api.route('/ejiam/balanceacc/records', function (req) {
		var b = model.businessOf(db, api.requireUser(req).id);
		var rows = db.balance_records.filter(function (r) { return b && r.businessId === b.id; }).reverse();
		var page = api.page(rows, req.fields.pageNum, req.fields.pageSize);
		page.data = page.data.map(model.balanceRecord);
		return page;
	});

	// add a balance record for my business
	api.route('/ejiam/balanceacc/addrecord', function (req) {
		var user = api.requireUser(req);
		var f = req.fields;
		var b = model.businessOf(db, user.id);
		var price = parseFloat(f.consumerPrice);
		if (!b) throw api.fail(1, '您还没有开通工作室');
		if (!/^1\d{10}$/.test(f.phoneNum || '')) throw api.fail(1, '请输入正确的手机号！');
		if (!(price >= 0)) throw api.fail(1, '请输入消费金额！');
		var consumer = db.users.find(function (u) { return u.phone === f.phoneNum; });
		db.balance_records.push({ id: api.nextId('balance_records'), businessId: b.id, phoneNum: f.phoneNum,
			cardType: '', cardNum: f.cardNum && f.cardNum !== 'null' ? f.cardNum : '', consumerPrice: price,
			proofOfpurchase: f.proofOfpurchase || '', consumerUid: consumer ? consumer.id : 0, stat: 0,
			createdAt: api.now() });
		return api.ok('添加成功');
	});
};
