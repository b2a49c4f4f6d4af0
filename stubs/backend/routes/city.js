// Stand-in for the app's backend server, which can't be reached: service cities, provinces and
// their cities, all seed lookups.
module.exports = function (api) {
	var db = api.db;

	// service cities
	api.route('/app/service/areas', function () {
		return { CITYS: db.service_cities };
	});

	// provinces
	api.route('/ejia/provinces', function () {
		return db.provinces;
	});

	// cities of province `id`
	api.route('/ejia/citys', function (req) {
		return db.cities.filter(function (c) {
			return String(c.provinceId) === req.fields.id;
		}).map(function (c) {
			return { cityId: c.cityId, cityName: c.cityName };
		});
	});
};
