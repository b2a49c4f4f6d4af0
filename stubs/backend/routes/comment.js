// Stand-in for the app's backend server, which can't be reached: comments.
// A comments row {id, productId, userId, orderItemId, kind: 'order'|'post', grade, content, cdate}:
// a buyer's review of a received order item, or a comment on a post.
module.exports = function (api) {
	var db = api.db;

	// comments of a product, newest first
	api.route('/app/comment/list', function (req) {
		var id = Number(req.fields.productId);
		var list = db.comments.filter(function (c) { return c.productId === id; }).reverse();
		var page = api.page(list, req.fields.pageNum, req.fields.pageSize);
		page.data = page.data.map(function (c) { return api.model.comment(db, c); });
		return page;
	});

	// review an order item I received (itemId: 103 -> 104) or comment on a post (type 1)
	api.route('/app/comment/add', function (req) {
		var user = api.requireUser(req);
		var f = req.fields;
		var content = (f.content || '').trim();
		var p = db.products.find(function (x) { return x.id === Number(f.productId) && !x.deleted; });
		var item = null;
		if (!content) throw api.fail(1, '请输入评论内容');
		if (f.itemId) {
			item = db.order_items.find(function (i) { return i.id === Number(f.itemId); });
			var o = item && db.orders.find(function (x) { return x.orderCode === item.orderCode; });
			if (!o || o.buyerId !== user.id) throw api.fail(1, '订单不存在');
			if (Number(item.childOrderStatus) !== 103) throw api.fail(1, '确认收货后才能评价');
			item.childOrderStatus = 104;
			p = { id: item.productId };
		} else if (f.type !== '1' || !p) {
			throw api.fail(1, '内容不存在');
		}
		var grade = Math.min(Math.max(parseInt(f.grade, 10) || 0, 0), 5);
		db.comments.push({ id: api.nextId('comments'), productId: p.id, userId: user.id,
			orderItemId: item ? item.id : null, kind: item ? 'order' : 'post', grade: item ? grade : 0,
			content: content, cdate: Date.now(), createdAt: api.now() });
		return api.ok('评论成功');
	});
};
