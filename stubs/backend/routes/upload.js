// Stand-in for the app's backend server, which can't be reached: picture uploads.
// Files are stored by api.saveFile and served back under /file/upload/.
module.exports = function (api) {
	var db = api.db;

	// the uploaded file: the "file" part, else the first file part of any name
	function upload(req) {
		var f = req.files.file || req.files[Object.keys(req.files)[0]];
		if (!f || !f.data.length) throw api.fail(1, '图片上传失败');
		return api.saveFile(f.data, f.filename);
	}

	// cover picture of a post or health product
	api.route('/file/apps/uploadlw', function (req) {
		api.requireUser(req);
		var url = upload(req);
		return { postA: url, postF: url, postC: url };
	});

	// cover picture of the therapist share page
	api.route('/file/apps/uploadkfs', function (req) {
		api.requireUser(req);
		var url = upload(req);
		return { postD: url, postF: url };
	});

	// picture inside rich text (no session is sent)
	api.route('/file/apps/uploadzhengwen', function (req) {
		return { poster: upload(req) };
	});

	// certification life photo, also the studio's picture: a new file, or the current avatar URL;
	// photo step done -> 3 (-> 4 at once when seed config.autoApproveDoctors)
	api.route('/ejia/upload/lifepic', function (req) {
		var user = api.requireUser(req);
		var b = api.model.businessOf(db, user.id);
		var doc = b && db.doctor_profiles.find(function (d) { return d.businessId === b.id; });
		if (!doc) throw api.fail(1, '请先填写医师认证资料');
		var url = Object.keys(req.files).length ? upload(req) : req.fields.headerIcon;
		if (!/^https?:\/\//.test(url || '')) throw api.fail(1, '请选择照片');
		doc.postA = url;
		var studio = db.products.find(function (p) { return p.id === doc.studioProductId; });
		if (studio) {
			studio.posterA = studio.posterC = url;
			if (!studio.posterF) studio.posterF = url;
		}
		if (b.authType === 2 || b.authType === 3) b.authType = db.config.autoApproveDoctors ? 4 : 3;
		return api.reply({ result: 0, description: '提交成功', data: null });
	});
};
