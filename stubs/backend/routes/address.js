// Stand-in for the app's backend server, which can't be reached: delivery addresses.
// An addresses row {id, userId, userName, phoneNum, zipcode, city, addressee (the street
// line), isDefault}; a user has at most one default, and the first address is it.
module.exports = function (api) {
	var db = api.db;

	function rowsOf(user) {
		return db.addresses.filter(function (a) { return a.userId === user.id; });
	}

	function mine(user, id) {
		var a = rowsOf(user).find(function (x) { return x.id === Number(id); });
		if (!a) throw api.fail(1, '地址不存在');
		return a;
	}

	// the fields sent (an edit may leave some out), written only when the result is complete;
	// addrStatus 1 makes a the only default
	function fill(user, a, f) {
		var next = {};
		['userName', 'phoneNum', 'zipcode', 'city', 'addressee'].forEach(function (k) {
			next[k] = f[k] != null ? f[k].trim() : a[k];
		});
		if (!next.userName || !next.phoneNum || !next.addressee) throw api.fail(1, '请填写完整的收货地址');
		Object.assign(a, next);
		if (f.addrStatus === '1' || !rowsOf(user).some(function (x) { return x.isDefault && x !== a; })) {
			rowsOf(user).forEach(function (x) { x.isDefault = false; });
			a.isDefault = true;
		} else if (f.addrStatus === '0') {
			a.isDefault = false;
		}
	}

	// my addresses
	api.route('/app/user/addresses', function (req) {
		return rowsOf(api.requireUser(req)).map(api.model.address);
	});

	// add an address
	api.route('/app/user/address/add', function (req) {
		var user = api.requireUser(req);
		var a = { id: api.nextId('addresses'), userId: user.id, userName: '', phoneNum: '', zipcode: '', city: '',
			addressee: '', isDefault: false, createdAt: api.now() };
		fill(user, a, req.fields);
		db.addresses.push(a);
		return api.ok('添加成功');
	});

	// edit an address / make it the default
	api.route('/app/user/address/update', function (req) {
		var user = api.requireUser(req);
		fill(user, mine(user, req.fields.id), req.fields);
		return api.ok('修改成功');
	});

	// delete an address; the newest remaining one becomes default if this was
	api.route('/app/user/address/delete', function (req) {
		var user = api.requireUser(req);
		var a = mine(user, req.fields.id);
		db.addresses.splice(db.addresses.indexOf(a), 1);
		var rest = rowsOf(user);
		if (a.isDefault && rest.length) rest[rest.length - 1].isDefault = true;
		return api.ok('删除成功');
	});
};
