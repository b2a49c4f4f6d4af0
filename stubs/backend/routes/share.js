// Stand-in for the app's backend server, which can't be reached: share links
// and the page they open (GET /share/p), which the post screen also shows in its WebView.
// The page reads live data: post text, bound products, author and comments.
module.exports = function (api) {
	var db = api.db;

	function byId(id) {
		return db.products.find(function (p) { return p.id === Number(id); });
	}

	function esc(s) {
		return String(s == null ? '' : s).replace(/[&<>"]/g, function (c) {
			return { '&': '&amp;', '<': '&lt;', '>': '&gt;', '"': '&quot;' }[c];
		});
	}

	function date(ms) {
		var d = new Date(ms);
		function pad(n) { return (n < 10 ? '0' : '') + n; }
		return d.getFullYear() + '-' + pad(d.getMonth() + 1) + '-' + pad(d.getDate()) + ' ' +
			pad(d.getHours()) + ':' + pad(d.getMinutes());
	}

	// the page URL (already holding "?": the app appends "&hidden=1" etc.)
	function link(ids, req) {
		var user = api.optionalUser(req);
		var list = String(ids || '').split(',').filter(function (id) { return id; });
		if (!list.length || !list.every(byId)) throw api.fail(1, '内容不存在');
		var url = api.base + '/share/p?pids=' + list.join(',') + '&u=' + (user ? user.id : 0);
		return { shareUrl: url, url: url };
	}
	api.route('/app/microshop/getshareurl', function (req) {
		return link(req.fields.pids, req);
	});
	api.route('/shopping/group/share/product', function (req) {
		return link(req.fields.id, req);
	});

	// the page; hidden / hiddenfooter / hiddenDoctor / hiddenpinglun = 1 hide header, footer,
	// author card, comments
	api.route('/share/p', function (req) {
		var f = req.fields;
		var html = '';
		if (f.hidden !== '1') html += '<div class="bar">e村淘</div>';
		String(f.pids || '').split(',').map(byId).filter(function (p) { return p; }).forEach(function (row) {
			var p = api.model.product(db, row, null);
			html += '<div class="item"><h1>' + esc(p.productName) + '</h1>';
			html += '<p class="meta">' + esc(p.businessName) + ' · ' + date(p.cdate) + ' · 阅读 ' + p.viewCounts + '</p>';
			if (f.hiddenDoctor !== '1') {
				html += '<div class="card">' + (p.docPosterA ? '<img src="' + esc(p.docPosterA) + '">' : '') +
					'<b>' + esc(p.businessName) + '</b> ' + esc(p.docSubTitle) + '</div>';
			}
			if (p.type !== 'xj') {
				var img = p.posterC || p.posterA;
				if (img) html += '<img class="cover" src="' + esc(img) + '">';
				if (p.vprice) html += '<p class="price">¥' + p.vprice + '</p>';
				if (p.posterDesc) html += '<p>' + esc(p.posterDesc) + '</p>';
			}
			html += '<div class="content">' + p.productDesc + '</div>';
			var goods = db.post_products.filter(function (l) { return l.postId === row.id; })
				.map(function (l) { return byId(l.productId); })
				.concat(db.products.filter(function (c) { return c.parentProductId === row.id; }))
				.filter(function (g) { return g && Number(g.productStatus || 0) === 0; });
			if (goods.length) {
				html += '<h3>相关商品</h3><ul class="goods">' + goods.map(function (g) {
					return '<li>' + esc(g.productName) + ' <span class="price">¥' + (Number(g.vprice) || 0) + '</span></li>';
				}).join('') + '</ul>';
			}
			if (f.hiddenpinglun !== '1') {
				var coms = db.comments.filter(function (c) { return c.productId === row.id; }).reverse();
				html += '<h3>评论（' + coms.length + '）</h3><ul class="coms">' + coms.map(function (c) {
					var u = db.users.find(function (x) { return x.id === c.userId; });
					return '<li><b>' + esc(u ? u.nickName : '游客') + '</b> <i>' + esc(c.createdAt) + '</i><p>' +
						esc(c.content) + '</p></li>';
				}).join('') + '</ul>';
			}
			html += '</div>';
		});
		if (f.hiddenfooter !== '1') html += '<div class="bar">下载 e村淘 App，查看更多</div>';
		return api.html('<!DOCTYPE html><html><head><meta charset="utf-8">' +
			'<meta name="viewport" content="width=device-width,initial-scale=1"><title>详情</title><style>' +
			'body{margin:0;font:15px sans-serif;color:#333}.bar{background:#2e9be8;color:#fff;padding:10px}' +
			'.item{padding:10px}.meta,i{color:#999;font-size:12px}img{max-width:100%}.card img{width:40px;' +
			'height:40px;border-radius:20px;vertical-align:middle;margin-right:6px}.price{color:#e23}' +
			'ul{padding-left:18px}</style></head><body>' + html + '</body></html>');
	});
};
