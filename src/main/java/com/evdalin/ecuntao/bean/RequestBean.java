/*
 * Builds the target path and form pairs for each server call the app makes. A caller fills the
 * public positional fields, calls one requestXxx method, then reads the pairs through getData and
 * the path through the inherited mRequestPath. Each requestXxx method overwrites both the path and
 * params, so only the most recent call is reflected, and one instance should not serve two
 * requests at once. Each request method sends app set to android and the versionCode. Those that
 * need a session add a sid taken from the user captured in the constructor. The meaning of value0,
 * value1 and the key fields changes from method to method, so callers must fill them in the order
 * the chosen method reads them.
 */
package com.evdalin.ecuntao.bean;

import android.text.TextUtils;
import android.util.Log;

import com.evdalin.ecuntao.MyApp;

import org.apache.http.message.BasicNameValuePair;

/**
 * Supplies RequestObject with its pairs through getData. All per-request state lives in the public
 * value and key fields, the private params array, the mUser captured at construction and the
 * inherited mRequestPath.
 */
public class RequestBean extends RequestObject {

	// 数据列表
	private BasicNameValuePair[] params;
	/**
	 * Source of every sid read from mUser.userPassword. It starts as a fresh Bean_User, and the
	 * constructor swaps in the application's shared user when logged in. A logged-out instance
	 * therefore sends an empty sid from those methods.
	 */
	private Bean_User mUser = new Bean_User();

	// 请求参数
	public String value0;
	/**
	 * Positional inputs. Each request method reads its own subset of valueN, so value0 may be a
	 * phone number for one call and a page number for another. Set them before calling the method;
	 * later changes do not alter an array already built, because each pair is built from the
	 * field's value at call time.
	 */
	public String value1;
	public String value2;
	public String value3;
	public String value4;
	public String value5;
	public String value6;
	public String ky7;
	/**
	 * key0, key1, key2 and key6 are used as pair names, not values, in requestUpdatePerson,
	 * requestUpdateShopin, requestUpdateDPRenz, requestPicRenz, requestFengMian and
	 * requestFengMianCJ, so the caller chooses the field name the server receives. A null key
	 * makes the BasicNameValuePair constructor throw IllegalArgumentException.
	 */
	public String key0;
	public String key1;
	public String key2;
	public String key3;
	public String key4;
	public String key5;
	public String key6;
	public String value7;
	public String value8;
	public String value9;
	public String value10;
	public String value11;
	public String value12;
	public String value13;
	public String value14;
	public String value15;
	public String value16;
	public String value17;
	public String value18;
	public String value19;
	public String value20;
	public String value21;
	public String value22;
	public String key8;
	public String key9;
	public String key10;

	public RequestBean() {
		super();
		// Clears the password on the fresh Bean_User first, so an instance built while logged out
		// holds an empty sid rather than the field's initial value.
		mUser.userPassword = "";
		if (MyApp.hasLogined()) {
			// mUser now points at the application's shared user object itself, since Java assigns
			// the reference. The write on the next line therefore also changes
			// MyApp.instance.mUser for every other reader.
			mUser = MyApp.instance.mUser;
			// The stored user_sid preference wins when present. The object's existing userPassword
			// is passed only as the default, so a missing preference leaves it unchanged.
			mUser.userPassword = MyApp.instance.mPreference.getString(
					"user_sid", mUser.userPassword);
		}
	}



	/**
	 * 激活步骤：获取短信验证码
	 */
	public void requestGetCode() {
		// Needs no session: only app, versionCode and phoneNum from value0 are sent, so the result
		// does not depend on mUser or login state.
		mRequestPath = "http://shop.example/ejia/app/auth/message/mobile/authcode/";

		// A new array sized for this endpoint replaces the previous one, so pairs from an earlier
		// request on the same instance never leak into this one.
		params = new BasicNameValuePair[3];
		// Every request method begins from these two pairs: app fixed to android and versionCode
		// from MyApp.getVersionCode converted to text with String.valueOf.
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair phoneNum = new BasicNameValuePair("phoneNum", value0);

		params[0] = app;
		params[1] = versionCode;
		params[2] = phoneNum;
	}

	/**
	 * 激活步骤：注册
	 */
	public void requestRegist() {
		// Reads value0 to value4 in order as regName, mobileCode, httpid, password and nickName.
		// The last two pairs are built inline at slots 5 and 6 rather than as named locals. No sid
		// is attached.
		mRequestPath = "http://shop.example/ejia/app/auth/user/login";

		params = new BasicNameValuePair[7];
		BasicNameValuePair regName = new BasicNameValuePair("regName", value0);
		BasicNameValuePair mobileCode = new BasicNameValuePair("mobileCode",
				value1);
		BasicNameValuePair httpid = new BasicNameValuePair("httpid", value2);
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		params[0] = regName;
		params[1] = mobileCode;
		params[2] = httpid;
		params[3] = app;
		params[4] = versionCode;
		params[5] = new BasicNameValuePair("password", value3);
		params[6] = new BasicNameValuePair("nickName", value4);
	}

	/**
	 * 找回密码
	 */
	public void requestFindBack() {
		// Uses value0 to value3 as regName, mobileCode, httpid and password. The first three
		// positions match requestRegist, so the fields filled for the verification step keep their
		// meaning here. No sid is attached.
		mRequestPath = "http://www.shop.example/app/auth/user/find/password";

		params = new BasicNameValuePair[6];
		BasicNameValuePair regName = new BasicNameValuePair("regName", value0);
		BasicNameValuePair mobileCode = new BasicNameValuePair("mobileCode",
				value1);
		BasicNameValuePair httpid = new BasicNameValuePair("httpid", value2);
		BasicNameValuePair password = new BasicNameValuePair("password", value3);
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		params[0] = regName;
		params[1] = mobileCode;
		params[2] = httpid;
		params[3] = password;
		params[4] = app;
		params[5] = versionCode;
	}

	/**
	 * 激活步骤：登录
	 */
	public void requestLogin() {
		// value0 is regName and value1 the password. Unlike requestRegist, where the password sits
		// in value3, login uses the second slot, so callers must not reuse the registration layout
		// unchanged.
		mRequestPath = "http://www.shop.example/app/auth/user/login";

		params = new BasicNameValuePair[4];
		BasicNameValuePair regName = new BasicNameValuePair("regName", value0);
		BasicNameValuePair password = new BasicNameValuePair("password",
				value1);
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		params[0] = regName;
		params[1] = password;
		params[2] = app;
		params[3] = versionCode;
	}

	/**
	 * 发表意见
	 */
	public void requestFeedBack() {
		// Posts content from value0 and contactWay from value1 with no sid, so the feedback array
		// is the same whether or not the user is logged in.
		mRequestPath = "http://www.shop.example/app/user/feedback";

		params = new BasicNameValuePair[4];
		BasicNameValuePair content = new BasicNameValuePair("content", value0);
		BasicNameValuePair contactWay = new BasicNameValuePair("contactWay",
				value1);
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		params[0] = content;
		params[1] = contactWay;
		params[2] = app;
		params[3] = versionCode;
	}

	/**
	 * 上传头像
	 */
	public void requestUpdatePersonImgs() {
		// The file pair carries only the string in value0. sid comes from mUser, so an instance
		// built while logged out sends an empty sid.
		mRequestPath = "http://www.shop.example/file/apps/upload/hicon";

		params = new BasicNameValuePair[4];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));

		BasicNameValuePair file = new BasicNameValuePair("file", value0);
		BasicNameValuePair sid = new BasicNameValuePair("sid",
				mUser.userPassword);
		params[0] = app;
		params[1] = versionCode;
		params[2] = file;
		params[3] = sid;
	}

	/**
	 * 修改个人资料
	 */
	public void requestUpdatePerson() {
		// nickName is read from value4 but placed at slot 2, ahead of the caller-named key0 pair
		// from value0 and the gender, age and briefIntro pairs from value1 to value3. Keep this
		// mapping when adding a field, or the values shift names.
		mRequestPath = "http://www.shop.example/app/update/myinfo";

		params = new BasicNameValuePair[8];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));

		BasicNameValuePair nickName = new BasicNameValuePair("nickName",value4);
		BasicNameValuePair key = new BasicNameValuePair(key0, value0);
		BasicNameValuePair gender = new BasicNameValuePair("gender", value1);
		BasicNameValuePair age = new BasicNameValuePair("age", value2);
		BasicNameValuePair briefIntro = new BasicNameValuePair("briefIntro",
				value3);
		BasicNameValuePair sid = new BasicNameValuePair("sid",
				mUser.userPassword);

		params[0] = app;
		params[1] = versionCode;
		params[2] = nickName;
		params[3] = key;
		params[4] = gender;
		params[5] = age;
		params[6] = briefIntro;
		params[7] = sid;
	}

	/**
	 * 修改商家资料
	 */
	public void requestUpdateHu(int flag) {
		// Fills value0 to value5 as bzName, address, briefIntro, lng, lat and cityName. The file
		// pair from value6 is built on every call but only stored when requested.
		mRequestPath = "http://www.shop.example/app/auth/authentication/busi/save";

		params = new BasicNameValuePair[10];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair sid = new BasicNameValuePair("sid",
				mUser.userPassword);
		BasicNameValuePair bzName = new BasicNameValuePair("bzName", value0);
		BasicNameValuePair address = new BasicNameValuePair("address", value1);
		BasicNameValuePair briefIntro = new BasicNameValuePair("briefIntro",
				value2);
		BasicNameValuePair lng = new BasicNameValuePair("lng", value3);
		BasicNameValuePair lat = new BasicNameValuePair("lat", value4);
		BasicNameValuePair cityName = new BasicNameValuePair("cityName", value5);
		BasicNameValuePair file = new BasicNameValuePair("file", value6);

		params[0] = app;
		params[1] = versionCode;
		params[2] = sid;
		params[3] = bzName;
		params[4] = address;
		params[5] = briefIntro;
		params[6] = lng;
		params[7] = lat;
		params[8] = cityName;
		// Only flag 1 attaches the file pair. For any other flag, slot 9 of the ten-slot array
		// stays null, so getData hands back nine filled entries followed by a null.
		if (flag == 1) {
			params[9] = file;
		}
	}

	/**
	 * 获取个人数据
	 */
	public void requestPersonData() {
		// Reads no public fields. sid is placed first here, before app and versionCode, and the
		// order of pairs in the array is the order getData returns.
		mRequestPath = "http://www.shop.example/app/user/info";
		params = new BasicNameValuePair[3];
		BasicNameValuePair sid = new BasicNameValuePair("sid",
				mUser.userPassword);
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		params[0] = sid;
		params[1] = app;
		params[2] = versionCode;
	}

	/**
	 * 获取个人居家商家数据
	 */
	public void requestHuData() {
		// Same three pairs in the same order as requestPersonData; only the endpoint differs.
		mRequestPath = "http://www.shop.example/app/user/dianpu/info";
		params = new BasicNameValuePair[3];
		BasicNameValuePair sid = new BasicNameValuePair("sid",
				mUser.userPassword);
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		params[0] = sid;
		params[1] = app;
		params[2] = versionCode;
	}

	/**
	 * 获取商品列表数据
	 */
	public void requestFirstList() {
		// Maps value0 to value9 onto type, typeName, subTypeName, cityname, pageNum, pageSize,
		// vprice1, vprice2, lat and lng, then appends a fixed atype. No sid is sent, so listing is
		// the same with or without a session.
		mRequestPath = "http://www.shop.example/app/list/products";
		params = new BasicNameValuePair[13];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair type = new BasicNameValuePair("type", value0);
		BasicNameValuePair typeName = new BasicNameValuePair("typeName", value1);
		BasicNameValuePair subTypeName = new BasicNameValuePair("subTypeName",
				value2);
		BasicNameValuePair cityname = new BasicNameValuePair("cityname", value3);
		BasicNameValuePair pageNum = new BasicNameValuePair("pageNum", value4);
		BasicNameValuePair pageSize = new BasicNameValuePair("pageSize", value5);
		BasicNameValuePair vprice1 = new BasicNameValuePair("vprice1", value6);
		BasicNameValuePair vprice2 = new BasicNameValuePair("vprice2", value7);
		BasicNameValuePair lat = new BasicNameValuePair("lat", value8);
		BasicNameValuePair lng = new BasicNameValuePair("lng", value9);
		BasicNameValuePair atype = new BasicNameValuePair("atype", "ejiakanghu");

		params[0] = app;
		params[1] = versionCode;
		params[2] = type;
		params[3] = typeName;
		params[4] = subTypeName;
		params[5] = cityname;
		params[6] = pageNum;
		params[7] = pageSize;
		params[8] = vprice1;
		params[9] = vprice2;
		params[10] = lat;
		params[11] = lng;
		params[12] = atype;
	}

	/**
	 * 获取商品详情数据
	 */
	public void requestShopinDetail() {
		// Both identifiers go into the path, not the body. With value0 "12" and value1 "3" the
		// path ends in detail/12/3, and StringBuilder appends a null field as the text null.
		mRequestPath = new StringBuilder(
				"http://www.shop.example/app/product/detail/").append(value0)
				.append("/").append(value1).toString();
		params = new BasicNameValuePair[2];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		params[0] = app;
		params[1] = versionCode;
	}

	/**
	 * 获取乐币数据
	 */
	public void requestLbbCion() {
		// Reads no public fields; only the common pairs and sid from mUser are sent.
		mRequestPath = "http://www.shop.example/app/user/llbcoin/";
		params = new BasicNameValuePair[3];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair sid = new BasicNameValuePair("sid",
				mUser.userPassword);
		params[0] = app;
		params[1] = versionCode;
		params[2] = sid;
	}

	/**
	 * 购物车添加商品
	 */
	public void requestAddToChe() {
		// Unlike most methods, sid is read from value1 instead of mUser, so the caller must copy
		// the session into value1 itself. value0 carries the jsonNewAddCarts text.
		mRequestPath = "http://www.shop.example/app/usercart/add/";
		params = new BasicNameValuePair[4];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair jsonNewAddCarts = new BasicNameValuePair(
				"jsonNewAddCarts", value0);
		BasicNameValuePair sid = new BasicNameValuePair("sid", value1);
		params[0] = app;
		params[1] = versionCode;
		params[2] = jsonNewAddCarts;
		params[3] = sid;
	}

	/**
	 * 删除购物车商品
	 */
	public void requestDeleteFromChe() {
		// Same layout as requestAddToChe, including the jsonNewAddCarts name and sid taken from
		// value1; only the endpoint differs.
		mRequestPath = "http://www.shop.example/app/usercart/delete/";
		params = new BasicNameValuePair[4];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair jsonNewAddCarts = new BasicNameValuePair(
				"jsonNewAddCarts", value0);
		BasicNameValuePair sid = new BasicNameValuePair("sid", value1);
		params[0] = app;
		params[1] = versionCode;
		params[2] = jsonNewAddCarts;
		params[3] = sid;
	}

	/**
	 * 获取商品的评论列表
	 */
	public void requestComList() {
		// productId comes from value0 and pageNum from value1, with no sid and no page size.
		// requestComs calls the same endpoint with these two positions swapped.
		mRequestPath = "http://www.shop.example/app/comment/list";
		params = new BasicNameValuePair[4];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair productId = new BasicNameValuePair("productId",
				value0);
		BasicNameValuePair pageNum = new BasicNameValuePair("pageNum", value1);
		params[0] = app;
		params[1] = versionCode;
		params[2] = productId;
		params[3] = pageNum;
	}

	/*
	 * 获取地址列表
	 */
	public void requestAddrList() {
		// Reads no public fields; only the common pairs plus sid from mUser are sent.
		mRequestPath = "http://www.shop.example/app/user/addresses";
		params = new BasicNameValuePair[3];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair sid = new BasicNameValuePair("sid",
				mUser.userPassword);
		params[0] = app;
		params[1] = versionCode;
		params[2] = sid;
	}

	/**
	 * 添加地址
	 */
	public void requestAddAddr() {
		// value0 to value4 become userName, phoneNum, zipcode, city and addressee. value5 is
		// addrStatus, placed last after sid and the common pairs.
		mRequestPath = "http://www.shop.example/app/user/address/add";
		params = new BasicNameValuePair[9];
		BasicNameValuePair userName = new BasicNameValuePair("userName", value0);
		BasicNameValuePair phoneNum = new BasicNameValuePair("phoneNum", value1);
		BasicNameValuePair zipcode = new BasicNameValuePair("zipcode", value2);
		BasicNameValuePair city = new BasicNameValuePair("city", value3);
		BasicNameValuePair addressee = new BasicNameValuePair("addressee",
				value4);
		BasicNameValuePair sid = new BasicNameValuePair("sid",
				mUser.userPassword);
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair addrStatus = new BasicNameValuePair("addrStatus",
				value5);

		params[0] = userName;
		params[1] = phoneNum;
		params[2] = zipcode;
		params[3] = city;
		params[4] = addressee;
		params[5] = sid;
		params[6] = app;
		params[7] = versionCode;
		params[8] = addrStatus;
	}

	/**
	 * 修改地址
	 */
	public void requestUpdataAddr() {
		// Same first five positions as requestAddAddr, but value5 is now the id and addrStatus
		// moves to value6. A caller switching from add to update must shift that field by one.
		mRequestPath = "http://www.shop.example/app/user/address/update";
		params = new BasicNameValuePair[10];
		BasicNameValuePair userName = new BasicNameValuePair("userName", value0);
		BasicNameValuePair phoneNum = new BasicNameValuePair("phoneNum", value1);
		BasicNameValuePair zipcode = new BasicNameValuePair("zipcode", value2);
		BasicNameValuePair city = new BasicNameValuePair("city", value3);
		BasicNameValuePair addressee = new BasicNameValuePair("addressee",
				value4);
		BasicNameValuePair sid = new BasicNameValuePair("sid",
				mUser.userPassword);
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair id = new BasicNameValuePair("id", value5);
		BasicNameValuePair addrStatus = new BasicNameValuePair("addrStatus",
				value6);

		params[0] = userName;
		params[1] = phoneNum;
		params[2] = zipcode;
		params[3] = city;
		params[4] = addressee;
		params[5] = sid;
		params[6] = app;
		params[7] = versionCode;
		params[8] = id;
		params[9] = addrStatus;
	}

	/**
	 * 删除地址
	 */
	public void requestDeleteAddr() {
		// value0 is sent as id, after the common pairs and sid.
		mRequestPath = "http://www.shop.example/app/user/address/delete";
		params = new BasicNameValuePair[4];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair sid = new BasicNameValuePair("sid",
				mUser.userPassword);
		BasicNameValuePair id = new BasicNameValuePair("id", value0);
		params[0] = app;
		params[1] = versionCode;
		params[2] = sid;
		params[3] = id;
	}

	/**
	 * 发布乐子
	 */
	public void requestFabuLezi() {
		// Reads value0 to value16. The array order differs from the reading order; for example,
		// paramE from value7 sits at slot 5 and type from value2 at slot 9, so reorder carefully
		// when editing.
		mRequestPath = "http://www.shop.example/findwork/send/product";
		params = new BasicNameValuePair[20];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair sid = new BasicNameValuePair("sid",
				mUser.userPassword);
		BasicNameValuePair productName = new BasicNameValuePair("productName",
				value0);
		BasicNameValuePair subType = new BasicNameValuePair("subType", value1);
		BasicNameValuePair type = new BasicNameValuePair("type", value2);
		BasicNameValuePair serviceArea = new BasicNameValuePair("serviceArea",
				value3);
		BasicNameValuePair posterDesc = new BasicNameValuePair("posterDesc",
				value4);
		BasicNameValuePair vprice = new BasicNameValuePair("vprice", value5);
		BasicNameValuePair count = new BasicNameValuePair("count", value6);
		BasicNameValuePair paramE = new BasicNameValuePair("paramE", value7);
		BasicNameValuePair paramC = new BasicNameValuePair("paramC", value8);
		BasicNameValuePair isAgent = new BasicNameValuePair("isAgent", value9);
		BasicNameValuePair agentPrice = new BasicNameValuePair("agentPrice",
				value10);
		BasicNameValuePair postPrice = new BasicNameValuePair("postPrice",
				value11);
		// Three pairs share the name files and carry value12, value13 and value14. The array
		// therefore holds duplicate names in slots 15 to 17 rather than one combined entry.
		BasicNameValuePair files = new BasicNameValuePair("files", value12);
		BasicNameValuePair files1 = new BasicNameValuePair("files", value13);
		BasicNameValuePair files2 = new BasicNameValuePair("files", value14);
		BasicNameValuePair lat = new BasicNameValuePair("lat", value15);
		BasicNameValuePair lng = new BasicNameValuePair("lng", value16);

		params[0] = app;
		params[1] = versionCode;
		params[2] = sid;
		params[3] = productName;
		params[4] = subType;
		params[5] = paramE;
		params[6] = serviceArea;
		params[7] = posterDesc;
		params[8] = paramC;
		params[9] = type;
		params[10] = vprice;
		params[11] = count;
		params[12] = isAgent;
		params[13] = agentPrice;
		params[14] = postPrice;
		params[15] = files;
		params[16] = files1;
		params[17] = files2;
		params[18] = lat;
		params[19] = lng;
	}

	/**
	 * 更新商品
	 */
	public void requestUpdateShopin() {
		// value0 to value7 fill serviceArea through postPrice. value8 to value10 go under the
		// caller-chosen names in key0 to key2, and value11 to value13 become lat, lng and id.
		mRequestPath = "http://www.shop.example/app/update/product";
		params = new BasicNameValuePair[17];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair sid = new BasicNameValuePair("sid",
				mUser.userPassword);
		BasicNameValuePair serviceArea = new BasicNameValuePair("serviceArea",
				value0);
		BasicNameValuePair posterDesc = new BasicNameValuePair("posterDesc",
				value1);
		BasicNameValuePair vprice = new BasicNameValuePair("vprice", value2);
		BasicNameValuePair count = new BasicNameValuePair("count", value3);
		BasicNameValuePair paramC = new BasicNameValuePair("paramC", value4);
		BasicNameValuePair isAgent = new BasicNameValuePair("isAgent", value5);
		BasicNameValuePair agentPrice = new BasicNameValuePair("agentPrice",
				value6);
		BasicNameValuePair postPrice = new BasicNameValuePair("postPrice",
				value7);
		BasicNameValuePair key = new BasicNameValuePair(key0, value8);
		// this.key1 is required because the local being declared is also named key1 and is already
		// in scope inside its own initializer. The bare name would refer to the pair, not the
		// String field; the same holds for key2 on the next line.
		BasicNameValuePair key1 = new BasicNameValuePair(this.key1, value9);
		BasicNameValuePair key2 = new BasicNameValuePair(this.key2, value10);
		BasicNameValuePair lat = new BasicNameValuePair("lat", value11);
		BasicNameValuePair lng = new BasicNameValuePair("lng", value12);
		BasicNameValuePair id = new BasicNameValuePair("id", value13);

		params[0] = app;
		params[1] = versionCode;
		params[2] = sid;
		params[3] = serviceArea;
		params[4] = posterDesc;
		params[5] = vprice;
		params[6] = count;
		params[7] = paramC;
		params[8] = isAgent;
		params[9] = agentPrice;
		params[10] = postPrice;

		params[11] = key;
		params[12] = key1;
		params[13] = key2;
		params[14] = lat;
		params[15] = lng;
		params[16] = id;
	}

	/**
	 * 购物车列表
	 */
	public void requestMyCart() {
		// Reads no public fields; only the common pairs and sid are sent.
		mRequestPath = "http://www.shop.example/app/usercart/list";
		params = new BasicNameValuePair[3];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair sid = new BasicNameValuePair("sid",
				mUser.userPassword);
		params[0] = app;
		params[1] = versionCode;
		params[2] = sid;
	}

	/**
	 * 我发布的乐子
	 */
	public void requestMyShopin() {
		// value0 is filtertype, value1 pageNum and value2 pageSize. requestMineZi sends the same
		// parameter names with filtertype fixed to "0" and paging taken from value0 and value1.
		mRequestPath = "http://www.shop.example/app/list/myall/products";
		params = new BasicNameValuePair[6];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair sid = new BasicNameValuePair("sid",
				mUser.userPassword);
		BasicNameValuePair filtertype = new BasicNameValuePair("filtertype",
				value0);
		BasicNameValuePair pageNum = new BasicNameValuePair("pageNum", value1);
		BasicNameValuePair pageSize = new BasicNameValuePair("pageSize", value2);
		params[0] = app;
		params[1] = versionCode;
		params[2] = sid;
		params[3] = filtertype;
		params[4] = pageNum;
		params[5] = pageSize;
	}

	/**
	 * 获取商品属性
	 */
	public void requestShopinType() {
		// The single input value0 is appended to the path. For example, "7" gives a path ending in
		// types/7, and the body carries only the common pairs.
		mRequestPath = new StringBuilder(
				"http://www.shop.example/app/product/types/").append(value0)
				.toString();
		params = new BasicNameValuePair[2];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		params[0] = app;
		params[1] = versionCode;
	}

	/**
	 * 请求代销商品
	 */
	public void requestDaiXiaoShopins() {
		// value0 and value1 are pageNum and pageSize, followed by type, typeName, subTypeName,
		// cityname, vprice1, vprice2, lat and lng from value2 to value9. This order differs from
		// requestFirstList, where paging comes after cityname.
		mRequestPath = "http://www.shop.example/app/list/agent/products";
		params = new BasicNameValuePair[14];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair sid = new BasicNameValuePair("sid",
				mUser.userPassword);
		BasicNameValuePair pageNum = new BasicNameValuePair("pageNum", value0);
		BasicNameValuePair pageSize = new BasicNameValuePair("pageSize", value1);
		BasicNameValuePair type = new BasicNameValuePair("type", value2);
		BasicNameValuePair typeName = new BasicNameValuePair("typeName", value3);
		BasicNameValuePair subTypeName = new BasicNameValuePair("subTypeName",
				value4);
		BasicNameValuePair cityname = new BasicNameValuePair("cityname", value5);
		BasicNameValuePair vprice1 = new BasicNameValuePair("vprice1", value6);
		BasicNameValuePair vprice2 = new BasicNameValuePair("vprice2", value7);
		BasicNameValuePair lat = new BasicNameValuePair("lat", value8);
		BasicNameValuePair lng = new BasicNameValuePair("lng", value9);

		params[0] = app;
		params[1] = versionCode;
		params[2] = sid;
		params[3] = pageNum;
		params[4] = pageSize;
		params[5] = type;
		params[6] = typeName;
		params[7] = subTypeName;
		params[8] = cityname;
		params[9] = vprice1;
		params[10] = vprice2;
		params[11] = lat;
		params[12] = lng;
	}

	/**
	 * 删除自己发布的商品
	 */
	public void requestDeleteShopin() {
		// value0 is sent as pid, together with the session sid.
		mRequestPath = "http://www.shop.example/app/down/product";
		params = new BasicNameValuePair[4];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair sid = new BasicNameValuePair("sid",
				mUser.userPassword);
		BasicNameValuePair pid = new BasicNameValuePair("pid", value0);

		params[0] = app;
		params[1] = versionCode;
		params[2] = sid;
		params[3] = pid;

	}

	/**
	 * 获取收入数据
	 */
	public void requestIncomeData() {
		// Reads no public fields; only the common pairs plus sid are sent.
		mRequestPath = "http://www.shop.example/app/query/busiwithdrawal/info";
		params = new BasicNameValuePair[3];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair sid = new BasicNameValuePair("sid",
				mUser.userPassword);
		params[0] = app;
		params[1] = versionCode;
		params[2] = sid;
	}

	/**
	 * 获取商家的订单列表
	 */
	public void requestDan() {
		// status is read from value0 but placed last in the array. value1 and value2 are pageNum
		// and pageSize.
		mRequestPath = "http://www.shop.example/app/list/business/order";
		params = new BasicNameValuePair[6];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair sid = new BasicNameValuePair("sid",
				mUser.userPassword);
		BasicNameValuePair pageNum = new BasicNameValuePair("pageNum", value1);
		BasicNameValuePair pageSize = new BasicNameValuePair("pageSize", value2);
		BasicNameValuePair status = new BasicNameValuePair("status", value0);
		params[0] = app;
		params[1] = versionCode;
		params[2] = sid;
		params[3] = pageNum;
		params[4] = pageSize;
		params[5] = status;
	}

	/**
	 * 获取商家订单列表 status :交易类型（waitdo/have/finish)
	 */
	public void requestDanType() {
		// Same inputs and array order as requestDan against a different endpoint. The status words
		// listed in the method comment go in value0.
		mRequestPath = "http://www.shop.example/app/list/order";
		params = new BasicNameValuePair[6];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair sid = new BasicNameValuePair("sid",
				mUser.userPassword);
		BasicNameValuePair status = new BasicNameValuePair("status", value0);
		BasicNameValuePair pageNum = new BasicNameValuePair("pageNum", value1);
		BasicNameValuePair pageSize = new BasicNameValuePair("pageSize", value2);
		params[0] = app;
		params[1] = versionCode;
		params[2] = sid;
		params[3] = pageNum;
		params[4] = pageSize;
		params[5] = status;
	}

	/**
	 * 代销商品
	 */
	public void requestDaixiao() {
		// value0 is sent as pid, after sid.
		mRequestPath = "http://www.shop.example/app/agent/product";
		params = new BasicNameValuePair[4];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair sid = new BasicNameValuePair("sid",
				mUser.userPassword);
		BasicNameValuePair pid = new BasicNameValuePair("pid", value0);
		params[0] = app;
		params[1] = versionCode;
		params[2] = sid;
		params[3] = pid;
	}

	/**
	 * 评论
	 */
	public void requestComment() {
		// value0 to value3 become productId, content, grade and itemId, in the same order they are
		// placed after sid.
		mRequestPath = "http://www.shop.example/app/comment/add";
		params = new BasicNameValuePair[7];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair sid = new BasicNameValuePair("sid",
				mUser.userPassword);
		BasicNameValuePair productId = new BasicNameValuePair("productId",
				value0);
		BasicNameValuePair content = new BasicNameValuePair("content", value1);
		BasicNameValuePair grade = new BasicNameValuePair("grade", value2);
		BasicNameValuePair itemId = new BasicNameValuePair("itemId", value3);
		params[0] = app;
		params[1] = versionCode;
		params[2] = sid;
		params[3] = productId;
		params[4] = content;
		params[5] = grade;
		params[6] = itemId;
	}

	/**
	 * 确认出行
	 */
	public void requestCommit() {
		// value0 is sent under the lowercase name itemid, unlike the itemId spelling in
		// requestComment; the server receives the name exactly as written.
		mRequestPath = "http://www.shop.example/app/user/sure/product";
		params = new BasicNameValuePair[4];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair sid = new BasicNameValuePair("sid",
				mUser.userPassword);
		BasicNameValuePair itemid = new BasicNameValuePair("itemid", value0);
		params[0] = app;
		params[1] = versionCode;
		params[2] = sid;
		params[3] = itemid;
	}

	/**
	 * app下单
	 */
	public void requestDingdan() {
		// value0 to value5 map to jsonCarts, addressId, payType, remarks, fapiaoType and
		// fapiaoHead, in the same order they are placed after sid.
		mRequestPath = "http://www.shop.example/app/create/order";
		params = new BasicNameValuePair[9];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair sid = new BasicNameValuePair("sid",
				mUser.userPassword);
		BasicNameValuePair jsonCarts = new BasicNameValuePair("jsonCarts",
				value0);
		BasicNameValuePair addressId = new BasicNameValuePair("addressId",
				value1);
		BasicNameValuePair payType = new BasicNameValuePair("payType", value2);
		BasicNameValuePair remarks = new BasicNameValuePair("remarks", value3);
		BasicNameValuePair fapiaoType = new BasicNameValuePair("fapiaoType",
				value4);
		BasicNameValuePair fapiaoHead = new BasicNameValuePair("fapiaoHead",
				value5);
		params[0] = app;
		params[1] = versionCode;
		params[2] = sid;
		params[3] = jsonCarts;
		params[4] = addressId;
		params[5] = payType;
		params[6] = remarks;
		params[7] = fapiaoType;
		params[8] = fapiaoHead;
	}

	/**
	 * 提现
	 */
	public void requestTixian() {
		// value0 to value2 become realName, idNumber and aliAccount. requestTiXian2 replaces these
		// three with a single acctid.
		mRequestPath = "http://www.shop.example/app/tixian";
		params = new BasicNameValuePair[6];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair sid = new BasicNameValuePair("sid",
				mUser.userPassword);
		BasicNameValuePair realName = new BasicNameValuePair("realName", value0);
		BasicNameValuePair idNumber = new BasicNameValuePair("idNumber", value1);
		BasicNameValuePair aliAccount = new BasicNameValuePair("aliAccount",
				value2);
		params[0] = app;
		params[1] = versionCode;
		params[2] = sid;
		params[3] = realName;
		params[4] = idNumber;
		params[5] = aliAccount;
	}

	/**
	 * 发货功能
	 */
	public void requestFahuo() {
		// value0 is itemid and value1 the postalinfo text.
		mRequestPath = "http://www.shop.example/app/busi/add/postal";
		params = new BasicNameValuePair[5];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair sid = new BasicNameValuePair("sid",
				mUser.userPassword);
		BasicNameValuePair itemid = new BasicNameValuePair("itemid", value0);
		BasicNameValuePair postalinfo = new BasicNameValuePair("postalinfo",
				value1);
		params[0] = app;
		params[1] = versionCode;
		params[2] = sid;
		params[3] = itemid;
		params[4] = postalinfo;
	}

	/**
	 * 交易明细
	 */
	public void requestTrades() {
		// value0 is pageNum and value1 pageSize.
		mRequestPath = "http://www.shop.example/app/list/busiwithdrawal";
		params = new BasicNameValuePair[5];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair sid = new BasicNameValuePair("sid",
				mUser.userPassword);
		BasicNameValuePair pageNum = new BasicNameValuePair("pageNum", value0);
		BasicNameValuePair pageSize = new BasicNameValuePair("pageSize", value1);

		params[0] = app;
		params[1] = versionCode;
		params[2] = sid;
		params[3] = pageNum;
		params[4] = pageSize;
	}

	/**
	 * 城市列表
	 */
	public void requestCity() {
		// Only the two common pairs; no public field and no session is read.
		mRequestPath = "http://www.shop.example/app/service/areas";
		params = new BasicNameValuePair[2];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		params[0] = app;
		params[1] = versionCode;
	}

	/**
	 * 升级
	 */
	public void requestUpdate() {
		// Sends the version code twice, as versionCode and as code, plus softType fixed to
		// android; no input fields are read.
		mRequestPath = "http://www.shop.example/app/upgrade";
		params = new BasicNameValuePair[4];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair code = new BasicNameValuePair("code",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair softType = new BasicNameValuePair("softType",
				"android");
		params[0] = app;
		params[1] = versionCode;
		params[2] = code;
		params[3] = softType;
	}
	
    /**
     * 请求分享
     * */
	public void requestShare() {
		// value0 is sent as pids with sid from mUser. requestGouDetail and requestJiaoDetail4 post
		// the same names to the same endpoint.
		mRequestPath = "http://www.shop.example/app/microshop/getshareurl";
		params = new BasicNameValuePair[4];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair sid = new BasicNameValuePair("sid",mUser.userPassword);
		BasicNameValuePair pids = new BasicNameValuePair("pids", value0);
		params[0] = app;
		params[1] = versionCode;
		params[2] = sid;
		params[3] = pids;
	}
	
	/**
     * 请求分享     交
     * */
	public void requestJiaoDetail4() {
		// Same endpoint as requestShare, but sid is never empty: a null or empty session becomes
		// the string "0", since TextUtils.isEmpty treats both alike.
		mRequestPath = "http://www.shop.example/app/microshop/getshareurl";
		params = new BasicNameValuePair[4];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair sid = null;
		// The chosen sid is written into the public value1 field, so any value the caller placed
		// there is overwritten and stays changed after the call.
		if(!TextUtils.isEmpty(mUser.userPassword)){
			value1 = mUser.userPassword;
		}else{
			value1 = "0";
		}
		sid = new BasicNameValuePair("sid",value1);
		BasicNameValuePair pids = new BasicNameValuePair("pids", value0);
		params[0] = app;
		params[1] = versionCode;
		params[2] = sid;
		params[3] = pids;
	}
	/**
	 * 康复师分享 
	 * 
	 */
	public void requestShares() {
		// value0 is sent as pids, alongside sid from mUser.
		mRequestPath = "http://www.shop.example/kfs/share/kfs";
		params = new BasicNameValuePair[4];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair sid = new BasicNameValuePair("sid",mUser.userPassword);
		BasicNameValuePair pids = new BasicNameValuePair("pids", value0);
		params[0] = app;
		params[1] = versionCode;
		params[2] = sid;
		params[3] = pids;
	}
	/**
	 * 抵用券
	 */
	public void requestSharesCoupon() {
		// value0 to value2 become id, kfsPid and num.
		mRequestPath = "http://www.shop.example/ksfcupon/coupon_detail/url";
		params = new BasicNameValuePair[6];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair sid = new BasicNameValuePair("sid",mUser.userPassword);
		BasicNameValuePair id = new BasicNameValuePair("id",value0);
		BasicNameValuePair kfsPid = new BasicNameValuePair("kfsPid",value1);
		BasicNameValuePair num = new BasicNameValuePair("num",value2);
		params[0] = app;
		params[1] = versionCode;
		params[2] = sid;
		params[3] = id;
		params[4] = kfsPid;
		params[5] = num;
	}
	/**
	 * pay dan
	 */
	public void requestPayDan() {
		// The order number appears twice: concatenated into the query string and sent again as the
		// orderNo pair, with atype repeated the same way. With value0 "A1", the path ends in
		// orderNo=A1&atype=ejiakanghu.
		mRequestPath = "http://www.shop.example/pay/mobile/app/wap/alipay/dispatch?orderNo="+value0+"&atype=ejiakanghu";
		params = new BasicNameValuePair[5];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair sid = new BasicNameValuePair("sid",mUser.userPassword);
		BasicNameValuePair atype = new BasicNameValuePair("atype","ejiakanghu");
		BasicNameValuePair orderNo = new BasicNameValuePair("orderNo",value0);
		params[0] = app;
		params[1] = versionCode;
		params[2] = sid;
		params[3] = atype;
		params[4] = orderNo;
	}
	/**
	 * get dan
	 */
	public void requestGetDan() {
		// value0 is the jsonCarts text, the same pair name requestDingdan uses.
		mRequestPath = "http://www.shop.example/app/usercart/checkout";
		params = new BasicNameValuePair[4];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair sid = new BasicNameValuePair("sid",mUser.userPassword);
		BasicNameValuePair jsonCarts = new BasicNameValuePair("jsonCarts",value0);
		params[0] = app;
		params[1] = versionCode;
		params[2] = sid;
		params[3] = jsonCarts;
	}
	
	/**
	 * 提现说明
	 */
	public void requestTiXianMsg() {
		// Reads no public fields; only the common pairs plus sid are sent.
		mRequestPath = "http://www.shop.example/app/query/widthwral/describ";
		params = new BasicNameValuePair[3];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair sid = new BasicNameValuePair("sid",mUser.userPassword);
		params[0] = app;
		params[1] = versionCode;
		params[2] = sid;
	}
	
	/**
	 * 商家界面
	 */
	public void requestAuthType() {
		// Reads no public fields; only the common pairs plus sid are sent.
		mRequestPath = "http://www.shop.example/app/userinfo/get";
		params = new BasicNameValuePair[3];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair sid = new BasicNameValuePair("sid",mUser.userPassword);
		params[0] = app;
		params[1] = versionCode;
		params[2] = sid;
	}
	
	
	/**
     * 康乐师   接电话   列表 接口
     */
	public void requestCallList() {
		// The paging fields are reversed compared with most methods: value0 is pagesize and value1
		// pagenum, both sent with lowercase names.
		mRequestPath = "http://shop.example/ejia/apage/docgetcall";
		params = new BasicNameValuePair[5];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair sid = new BasicNameValuePair("sid",mUser.userPassword);
		BasicNameValuePair  pagenum =new BasicNameValuePair("pagenum",value1); 
		BasicNameValuePair  pagesize =new BasicNameValuePair("pagesize",value0); 
		params[0] = app;
		params[1] = versionCode;
		params[2] = sid;
		params[3] = pagenum;
		params[4] = pagesize;
	}
	
	/**
     * 出租订单（老）
     */
	public void requestZulin() {
		// value0 to value2 become orderCode, sendTime and equipmentIds.
		mRequestPath = "http://shop.example/ejia/doc/lease";
		params = new BasicNameValuePair[6];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair sid = new BasicNameValuePair("sid",mUser.userPassword);
		BasicNameValuePair  orderCode =new BasicNameValuePair("orderCode",value0); 
		BasicNameValuePair  sendTime =new BasicNameValuePair("sendTime",value1); 
		BasicNameValuePair  equipmentIds =new BasicNameValuePair("equipmentIds",value2); 
		params[0] = app;
		params[1] = versionCode;
		params[2] = sid;
		params[3] = orderCode;
		params[4] = sendTime;
		params[5] = equipmentIds;
	}
	
	/**
     * 订单处理，接电话
     * */
	public void requestDealOrder() {
		// value0 to value2 become orderno, itemId and stat.
		mRequestPath = "http://shop.example/ejia/doc/opt/getcallorder";
		params = new BasicNameValuePair[7];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair sid = new BasicNameValuePair("sid",mUser.userPassword);
		BasicNameValuePair  orderno =new BasicNameValuePair("orderno",value0); 
		BasicNameValuePair  itemId =new BasicNameValuePair("itemId",value1); 
		BasicNameValuePair  stat =new BasicNameValuePair("stat",value2); 
		
		params[0] = app;
		params[1] = versionCode;
		params[2] = sid;
		params[3] = orderno;
		params[4] = itemId;
		params[5] = stat;
		// remark is added only when value3 is neither null nor empty. Otherwise slot 6 of the
		// seven-slot array stays null.
		if(value3 != null && !"".equals(value3)){
			BasicNameValuePair  remark =new BasicNameValuePair("remark",value3); 
			params[6] = remark;
		}
	}
	/**
     * 积分奖励
     * */
	public void requestJiFen() {
		// value0 is sent under the lowercase name ordercode.
		mRequestPath = "http://shop.example/ejia/userorder/rewardinte";
		params = new BasicNameValuePair[4];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair sid = new BasicNameValuePair("sid",mUser.userPassword);
		BasicNameValuePair  ordercode =new BasicNameValuePair("ordercode",value0); 
		params[0] = app;
		params[1] = versionCode;
		params[2] = sid;
		params[3] = ordercode;
	}
	/**
     * 历史记录
     * */
	public void requestHistory() {
		// Same reversed paging as requestCallList: value0 is pagesize and value1 pagenum.
		mRequestPath = "http://shop.example/ejia/doctor/all/leaserecords";
		params = new BasicNameValuePair[5];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair sid = new BasicNameValuePair("sid",mUser.userPassword);
		BasicNameValuePair  pagenum =new BasicNameValuePair("pagenum",value1); 
		BasicNameValuePair  pagesize =new BasicNameValuePair("pagesize",value0); 
		params[0] = app;
		params[1] = versionCode;
		params[2] = sid;
		params[3] = pagenum;
		params[4] = pagesize;
	}

	/**
     * 获取城市下的设备列表
     */
	public void requestShebei() {
		// Reads no public fields. The city comes from stored preferences instead of a value field.
		mRequestPath = "http://shop.example/ejia/doc/equipments";
		params = new BasicNameValuePair[6];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair sid = new BasicNameValuePair("sid",mUser.userPassword);
		// Falls back to an empty string when no city_handle preference has been stored, so the
		// city pair is always present.
		String city = MyApp.instance.mPreference.getString("city_handle", "");
		BasicNameValuePair  cityNmae =new BasicNameValuePair("city",city); 
		// Paging is fixed at page 1 with a page size of 100, so this method cannot request later
		// pages.
		BasicNameValuePair  pagenum =new BasicNameValuePair("pagenum","1"); 
		BasicNameValuePair  pagesize =new BasicNameValuePair("pagesize","100"); 
		
		params[0] = app;
		params[1] = versionCode;
		params[2] = sid;
		params[3] = cityNmae;
		params[4] = pagenum;
		params[5] = pagesize;
	}
	
	/**
     * 增加银行账户
     * */
	public void requestAddAccounts() {
		// value0 to value5 become accountName, accountBelongAddr, realName, accountType,
		// bankOpenAddr and userIdNum. userIdNum is placed last, after sid and the common pairs.
		mRequestPath = "http://shop.example/ejia/save/doctor/acot";
		params = new BasicNameValuePair[9];
		BasicNameValuePair  accountName =new BasicNameValuePair("accountName",value0); 
		BasicNameValuePair  accountBelongAddr =new BasicNameValuePair("accountBelongAddr",value1); 
		BasicNameValuePair  realName =new BasicNameValuePair("realName",value2); 
		BasicNameValuePair  accountType =new BasicNameValuePair("accountType",value3); 
		BasicNameValuePair  bankOpenAddr =new BasicNameValuePair("bankOpenAddr",value4); 
		BasicNameValuePair  userIdNum =new BasicNameValuePair("userIdNum",value5); 
		
		BasicNameValuePair sid = new BasicNameValuePair("sid",mUser.userPassword);
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		params[0] = accountName;
		params[1] = accountBelongAddr;
		params[2] = realName;
		params[3] = accountType;
		params[4] = bankOpenAddr;
		params[5] = sid;
		params[6] = app;
		params[7] = versionCode;
		params[8] = userIdNum;
	}
	
	/**
     * 修改银行账户
     * */
	public void requestModifyAccounts() {
		// Same first six inputs and slots as requestAddAccounts, with value6 added as id at the
		// end. requestChangeMorenAccount uses this endpoint with only id and a fixed flag.
		mRequestPath = "http://shop.example/ejia/update/doctor/acot";
		params = new BasicNameValuePair[10];
		BasicNameValuePair  accountName =new BasicNameValuePair("accountName",value0); 
		BasicNameValuePair  accountBelongAddr =new BasicNameValuePair("accountBelongAddr",value1); 
		BasicNameValuePair  realName =new BasicNameValuePair("realName",value2); 
		BasicNameValuePair  accountType =new BasicNameValuePair("accountType",value3); 
		BasicNameValuePair  bankOpenAddr =new BasicNameValuePair("bankOpenAddr",value4); 
		BasicNameValuePair  userIdNum =new BasicNameValuePair("userIdNum",value5); 
		BasicNameValuePair  id =new BasicNameValuePair("id",value6); 
		
		BasicNameValuePair sid = new BasicNameValuePair("sid",mUser.userPassword);
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		params[0] = accountName;
		params[1] = accountBelongAddr;
		params[2] = realName;
		params[3] = accountType;
		params[4] = bankOpenAddr;
		params[5] = sid;
		params[6] = app;
		params[7] = versionCode;
		params[8] = userIdNum;
		params[9] = id;
	}
	
	/**
     * 获取本地医院列表
     * */
	public void requestHospital() {
		// value0 is sent as city, placed before sid.
		mRequestPath = "http://shop.example/ejia/doctor/hospitals";
		params = new BasicNameValuePair[4];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair  city =new BasicNameValuePair("city",value0); 
		BasicNameValuePair sid = new BasicNameValuePair("sid",mUser.userPassword);
		params[0] = app;
		params[1] = versionCode;
		params[2] = city;
		params[3] = sid;
	}
	
	/**
     * 获取门诊咨询费种类接口
     * */
	public void requestFeeType() {
		// Reads no public fields; only the common pairs plus sid are sent.
		mRequestPath = "http://shop.example/ejia/chargeitem/consulttype";
		params = new BasicNameValuePair[3];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair sid = new BasicNameValuePair("sid",mUser.userPassword);
		params[0] = app;
		params[1] = versionCode;
		params[2] = sid;
	}
	
	/**
     * 获取门诊咨询时间接口
     * */
	public void requestFeeTime() {
		// Reads no public fields; same pairs as requestFeeType against a different endpoint.
		mRequestPath = "http://shop.example/ejia/chargeitem/consulttime";
		params = new BasicNameValuePair[3];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair sid = new BasicNameValuePair("sid",mUser.userPassword);
		params[0] = app;
		params[1] = versionCode;
		params[2] = sid;
	}
	/**
     * 获取科室列表
     * */
	public void requestKeshi() {
		// Reads no public fields; only the common pairs plus sid are sent.
		mRequestPath = "http://shop.example/ejia/doctor/keshi";
		params = new BasicNameValuePair[3];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair sid = new BasicNameValuePair("sid",mUser.userPassword);
		params[0] = app;
		params[1] = versionCode;
		params[2] = sid;
	}
	
	/**
     * 获取职称列表
     * */
	public void requestZhiCheng() {
		// Reads no public fields; only the common pairs plus sid are sent.
		mRequestPath = "http://shop.example/ejia/doctor/title";
		params = new BasicNameValuePair[3];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair sid = new BasicNameValuePair("sid",mUser.userPassword);
		params[0] = app;
		params[1] = versionCode;
		params[2] = sid;
	}
	
	/**
     * 实名认证
     */
	public void requestRenzheng() {
		// The target path is not fixed here but taken from value6, so the caller must put a full
		// path there before calling. value6 is not also sent as a pair.
		mRequestPath = value6;
		params = new BasicNameValuePair[10];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair sid = new BasicNameValuePair("sid",mUser.userPassword);
		BasicNameValuePair  hospitalAddr =new BasicNameValuePair("hospitalAddr",value0); 
		BasicNameValuePair  doctorNickName =new BasicNameValuePair("doctorNickName",value1); 
		BasicNameValuePair  realName =new BasicNameValuePair("realName",value2); 
		BasicNameValuePair  keshi =new BasicNameValuePair("keshi",value3); 
		BasicNameValuePair  doctorTitle =new BasicNameValuePair("doctorTitle",value4); 
		BasicNameValuePair  doctorDesc =new BasicNameValuePair("doctorDesc",value5); 
		// serviceArea is read from value7, one past the usual run, because value6 already holds
		// the path.
		BasicNameValuePair serviceArea = new BasicNameValuePair("serviceArea",value7); 
		
		params[0] = app;
		params[1] = versionCode;
		params[2] = sid;
		params[3] = hospitalAddr;
		params[4] = doctorNickName;
		params[5] = realName;
		params[6] = keshi;
		params[7] = doctorTitle;
		params[8] = doctorDesc;
		params[9] = serviceArea;
	}
	
	/**
     * 修改康乐师实名认证
     */
	public void requestUpdateDPRenz() {
		// value0 to value5 match requestRenzheng. value6 then goes under the caller-chosen key6
		// name, and value7 to value11 become gender, age, briefIntro, nickName and serviceArea.
		mRequestPath = "http://www.shop.example/ejia/update/doctorcenterinfo";
		params = new BasicNameValuePair[15];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair sid = new BasicNameValuePair("sid",mUser.userPassword);
		BasicNameValuePair  hospitalAddr =new BasicNameValuePair("hospitalAddr",value0); 
		BasicNameValuePair  doctorNickName =new BasicNameValuePair("doctorNickName",value1); 
		BasicNameValuePair  realName =new BasicNameValuePair("realName",value2); 
		BasicNameValuePair  keshi =new BasicNameValuePair("keshi",value3); 
		BasicNameValuePair  doctorTitle =new BasicNameValuePair("doctorTitle",value4); 
		BasicNameValuePair  doctorDesc =new BasicNameValuePair("doctorDesc",value5); 
		BasicNameValuePair  key =new BasicNameValuePair(key6,value6); 
		BasicNameValuePair  gender =new BasicNameValuePair("gender",value7); 
		BasicNameValuePair  age =new BasicNameValuePair("age",value8); 
		BasicNameValuePair  briefIntro =new BasicNameValuePair("briefIntro",value9); 
		BasicNameValuePair  nickName =new BasicNameValuePair("nickName",value10); 
		BasicNameValuePair  serviceArea =new BasicNameValuePair("serviceArea",value11); 
		
		params[0] = app;
		params[1] = versionCode;
		params[2] = sid;
		params[3] = hospitalAddr;
		params[4] = doctorNickName;
		params[5] = realName;
		params[6] = keshi;
		params[7] = doctorTitle;
		params[8] = doctorDesc;
		params[9] = key;
		params[10] = gender;
		params[11] = age;
		params[12] = briefIntro;
		params[13] = nickName;
		params[14] = serviceArea;
	}
	
	/**
     * 获取康乐师实名认证
     */
	public void requestGetDPRenz() {
		// Reads no public fields; only app, versionCode and sid are set in the array.
		mRequestPath = "http://www.shop.example/ejia/getadoctorinfo";
		params = new BasicNameValuePair[15];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair sid = new BasicNameValuePair("sid",mUser.userPassword);
		params[0] = app;
		params[1] = versionCode;
		params[2] = sid;
	}
	/**
     * 增加门诊项目
     */
	public void requestAddFee() {
		// value1 is sent twice, as price and as vprice, while param_a and kfsid come from value3
		// and value4; value2 is skipped.
		mRequestPath = "http://www.shop.example/kfs/add/change_item";
		params = new BasicNameValuePair[8];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair sid = new BasicNameValuePair("sid",mUser.userPassword);
		BasicNameValuePair product_name = new BasicNameValuePair("product_name",value0);
		BasicNameValuePair price = new BasicNameValuePair("price",value1);
		BasicNameValuePair param_a = new BasicNameValuePair("param_a",value3);
		BasicNameValuePair kfsid = new BasicNameValuePair("kfsid",value4);
		BasicNameValuePair vprice = new BasicNameValuePair("vprice",value1);
		// Each input is also written to the error log under its parameter name.
		Log.e("product_name", value0);
		Log.e("price", value1);
		Log.e("param_a", value3);
		Log.e("kfsid", value4);
		Log.e("vprice", value1);
		params[0] = app;
		params[1] = versionCode;
		params[2] = sid;
		params[3] = product_name;
		params[4] = price;
		params[5] = param_a;
		params[6] = kfsid;
		params[7] = vprice;
	}
	
	/**
     * 修改门诊项目
     * */
	public void requestUpdateFee() {
		// value0 to value7 map in order to serviceName, price, subType, saleCounts,
		// serviceTimeLimit, serviceRemark, isAgent and agentPrice.
		mRequestPath = "http://shop.example/ejia/update/serviceinfo";
		params = new BasicNameValuePair[11];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair sid = new BasicNameValuePair("sid",mUser.userPassword);
		BasicNameValuePair serviceName = new BasicNameValuePair("serviceName",value0);
		BasicNameValuePair price = new BasicNameValuePair("price",value1);
		BasicNameValuePair subType = new BasicNameValuePair("subType",value2);
		BasicNameValuePair saleCounts = new BasicNameValuePair("saleCounts",value3);
		BasicNameValuePair serviceTimeLimit = new BasicNameValuePair("serviceTimeLimit",value4);
		BasicNameValuePair serviceRemark = new BasicNameValuePair("serviceRemark",value5);
		BasicNameValuePair isAgent = new BasicNameValuePair("isAgent",value6);
		BasicNameValuePair agentPrice = new BasicNameValuePair("agentPrice",value7);
		

		params[0] = app;
		params[1] = versionCode;
		params[2] = sid;
		params[3] = serviceName;
		params[4] = price;
		params[5] = subType;
		params[6] = saleCounts;
		params[7] = serviceTimeLimit;
		params[8] = serviceRemark;
		params[9] = isAgent;
		params[10] = agentPrice;
	}
	
	/**
     * 门诊项目列表
     * */
	public void requestFeeList() {
		// Reads no public fields; only the common pairs plus sid are sent.
		mRequestPath = "http://shop.example/ejia/list/serviceinfo";
		params = new BasicNameValuePair[3];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair sid = new BasicNameValuePair("sid",mUser.userPassword);
		
		params[0] = app;
		params[1] = versionCode;
		params[2] = sid;
	}
	
	/**
     * 门诊项目详情
     * */
	public void requestFeeDetail() {
		// value0 is sent as serviceId.
		mRequestPath = "http://shop.example/ejia/geta/serviceinfo";
		params = new BasicNameValuePair[4];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair sid = new BasicNameValuePair("sid",mUser.userPassword);
		BasicNameValuePair serviceId = new BasicNameValuePair("serviceId",value0);
		
		params[0] = app;
		params[1] = versionCode;
		params[2] = sid;
		params[3] = serviceId;
	}
	
	/**
     * 获取账户列表
     * */
	public void requestAccount() {
		// Reads no public fields; only the common pairs plus sid are sent.
		mRequestPath = "http://shop.example/ejia/list/doctor/acots";
		params = new BasicNameValuePair[3];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair sid = new BasicNameValuePair("sid",mUser.userPassword);
		
		params[0] = app;
		params[1] = versionCode;
		params[2] = sid;
	}
	
	/**
     * 删除账户
     * */
	public void requestDeleteAccount() {
		// value0 is sent as id; requestDetailAccount sends the same pairs to a different endpoint.
		mRequestPath = "http://shop.example/ejia/delete/acot";
		params = new BasicNameValuePair[4];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair sid = new BasicNameValuePair("sid",mUser.userPassword);
		BasicNameValuePair id = new BasicNameValuePair("id",value0);
		params[0] = app;
		params[1] = versionCode;
		params[2] = sid;
		params[3] = id;
	}
	
	/**
     * 获取银行账户详情
     * */
	public void requestDetailAccount() {
		// value0 is sent as id.
		mRequestPath = "http://shop.example/ejia/get/doctor/acot";
		params = new BasicNameValuePair[4];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair sid = new BasicNameValuePair("sid",mUser.userPassword);
		BasicNameValuePair id = new BasicNameValuePair("id",value0);
		
		params[0] = app;
		params[1] = versionCode;
		params[2] = sid;
		params[3] = id;
	}
	
	/**
     * 删除门诊项目
     * */
	public void requestDeleteFee() {
		// value0 is sent as serviceProductId.
		mRequestPath = "http://shop.example/ejia/down/serviceinfo";
		params = new BasicNameValuePair[4];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair sid = new BasicNameValuePair("sid",mUser.userPassword);
		BasicNameValuePair serviceProductId = new BasicNameValuePair("serviceProductId",value0);
		
		params[0] = app;
		params[1] = versionCode;
		params[2] = sid;
		params[3] = serviceProductId;
	}

	/**
     * 团队列表
     * */
	public void requestTeamList() {
		// Reads no public fields; only the common pairs plus sid are sent.
		mRequestPath = "http://shop.example/ejia/group/members";
		params = new BasicNameValuePair[3];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair sid = new BasicNameValuePair("sid",mUser.userPassword);
		
		params[0] = app;
		params[1] = versionCode;
		params[2] = sid;
	}
	
	/**
     * 删除成员
     * */
	public void requestDeleteTeam() {
		// value0 is sent under the name docotorBid, spelled exactly as the same pair in
		// requestInviteTeam.
		mRequestPath = "http://shop.example/ejia/cancelgroupship";
		params = new BasicNameValuePair[4];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair sid = new BasicNameValuePair("sid",mUser.userPassword);
		BasicNameValuePair docotorBid = new BasicNameValuePair("docotorBid",value0);
		
		params[0] = app;
		params[1] = versionCode;
		params[2] = sid;
		params[3] = docotorBid;
	}

	/**
     * 邀请加入
     * */
	public void requestInviteTeam() {
		// value0 is sent as phone and value1 as docotorBid.
		mRequestPath = "http://shop.example/ejia/invitedoctor";
		params = new BasicNameValuePair[5];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair sid = new BasicNameValuePair("sid",mUser.userPassword);
		BasicNameValuePair phone = new BasicNameValuePair("phone",value0);
		BasicNameValuePair docotorBid = new BasicNameValuePair("docotorBid",value1);
		
		params[0] = app;
		params[1] = versionCode;
		params[2] = sid;
		params[3] = phone;
		params[4] = docotorBid;
	}
	
	/**
     * 邀请入康乐师
     * */
	public void requestInviteFriend() {
		// value0 is sent under the one-letter name p and value1 as nickName.
		mRequestPath = "http://www.shop.example/kfs/invite/agent";
		params = new BasicNameValuePair[5];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair sid = new BasicNameValuePair("sid",mUser.userPassword);
		BasicNameValuePair p = new BasicNameValuePair("p",value0);
		BasicNameValuePair nickName = new BasicNameValuePair("nickName",value1);
		
		params[0] = app;
		params[1] = versionCode;
		params[2] = sid;
		params[3] = p;
		params[4] = nickName;
	}
	
	/**
     * 获取乐子 详情
     * */
	public void requestDocDetail() {
		// value0 is sent as pid with no sid. requestJiaoDetail calls the same endpoint and adds
		// the session.
		mRequestPath = "http://shop.example/ejia/prodetail";
		params = new BasicNameValuePair[3];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair pid = new BasicNameValuePair("pid",value0);
		
		params[0] = app;
		params[1] = versionCode;
		params[2] = pid;
	}
	
	/**
     *   获取 消息列表
     * */
	public void requestMsgList() {
		// Reads no public fields; only the common pairs plus sid are sent.
		mRequestPath = "http://shop.example/ejia/sysmessages";
		params = new BasicNameValuePair[3];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair sid = new BasicNameValuePair("sid",mUser.userPassword);
		
		params[0] = app;
		params[1] = versionCode;
		params[2] = sid;
	}
	
	/**
     *   获取 未读消息列表
     * */
	public void requestNoReadMsgList() {
		// Same endpoint and pairs as requestMsgList, plus a fixed stat of "no".
		mRequestPath = "http://shop.example/ejia/sysmessages";
		params = new BasicNameValuePair[4];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair sid = new BasicNameValuePair("sid",mUser.userPassword);
		BasicNameValuePair stat = new BasicNameValuePair("stat","no");
		
		params[0] = app;
		params[1] = versionCode;
		params[2] = sid;
		params[3] = stat;
	}
	
	/**
     *   标明消息已读
     * */
	public void requestMsgRead() {
		// value0 is sent as pid.
		mRequestPath = "http://shop.example/ejia/sysmessage/readed";
		params = new BasicNameValuePair[4];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair sid = new BasicNameValuePair("sid",mUser.userPassword);
		BasicNameValuePair pid = new BasicNameValuePair("pid",value0);
		
		params[0] = app;
		params[1] = versionCode;
		params[2] = sid;
		params[3] = pid;
	}
	
	/**
     *   获取我的代消息息
     * */
	public void requestMineDai() {
		// value0 is pagenum and value1 pagesize, with type fixed to "hl". requestXuan and
		// requestGou call the same endpoint with types "xj" and "kfs", and requestKang builds an
		// identical array.
		mRequestPath = "http://shop.example/ejia/list/myapents";
		params = new BasicNameValuePair[6];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair sid = new BasicNameValuePair("sid",mUser.userPassword);
		BasicNameValuePair pagenum = new BasicNameValuePair("pagenum",value0);
		BasicNameValuePair pagesize = new BasicNameValuePair("pagesize",value1);
		BasicNameValuePair type = new BasicNameValuePair("type","hl");
		
		params[0] = app;
		params[1] = versionCode;
		params[2] = sid;
		params[3] = pagenum;
		params[4] = pagesize;
		params[5] = type;
	}
	
	/**
     *   获取我的自营消息
     * */
	public void requestMineZi() {
		// value0 is pageNum and value1 pageSize, with filtertype fixed to "0"; compare
		// requestMyShopin, which takes filtertype from value0.
		mRequestPath = "http://shop.example/app/list/myall/products";
		params = new BasicNameValuePair[6];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair sid = new BasicNameValuePair("sid",mUser.userPassword);
		BasicNameValuePair pageNum = new BasicNameValuePair("pageNum",value0);
		BasicNameValuePair pageSize = new BasicNameValuePair("pageSize",value1);
		BasicNameValuePair filtertype = new BasicNameValuePair("filtertype","0");
		
		params[0] = app;
		params[1] = versionCode;
		params[2] = sid;
		params[3] = pageNum;
		params[4] = pageSize;
		params[5] = filtertype;
	}
	
	/**
     *   获取代销商品
     * */
	public void requestDaiList() {
		// type is fixed to "hl", and the inputs start at value1: subType, pagenum, pagesize,
		// agentprice1 and agentprice2 come from value1 to value5. subType is placed last in the
		// array.
		mRequestPath = "http://www.shop.example/ejia/could/agentproducts";
		params = new BasicNameValuePair[9];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair type = new BasicNameValuePair("type","hl");
		BasicNameValuePair subType = new BasicNameValuePair("subType",value1);
		BasicNameValuePair pagenum = new BasicNameValuePair("pagenum",value2);
		BasicNameValuePair pagesize = new BasicNameValuePair("pagesize",value3);
		BasicNameValuePair agentprice1 = new BasicNameValuePair("agentprice1",value4);
		BasicNameValuePair agentprice2 = new BasicNameValuePair("agentprice2",value5);
		BasicNameValuePair sid = new BasicNameValuePair("sid",mUser.userPassword);
		params[0] = app;
		params[1] = versionCode;
		params[2] = type;
		params[3] = sid;
		params[4] = pagenum;
		params[5] = pagesize;
		params[6] = agentprice1;
		params[7] = agentprice2;
		params[8] = subType;
	}
	
	/**
     *   获取悬赏商品
     * */
	public void requestXuan() {
		// Same array as requestMineDai except type is "xj".
		mRequestPath = "http://shop.example/ejia/list/myapents";
		params = new BasicNameValuePair[6];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair sid = new BasicNameValuePair("sid",mUser.userPassword);
		BasicNameValuePair pagenum = new BasicNameValuePair("pagenum",value0);
		BasicNameValuePair pagesize = new BasicNameValuePair("pagesize",value1);
		BasicNameValuePair type = new BasicNameValuePair("type","xj");
		
		params[0] = app;
		params[1] = versionCode;
		params[2] = sid;
		params[3] = pagenum;
		params[4] = pagesize;
		params[5] = type;
	}
	
	/**
     *   获取 托管商品
     * */
	public void requestGou() {
		// Same array as requestMineDai except type is "kfs".
		mRequestPath = "http://shop.example/ejia/list/myapents";
		params = new BasicNameValuePair[6];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair sid = new BasicNameValuePair("sid",mUser.userPassword);
		BasicNameValuePair pagenum = new BasicNameValuePair("pagenum",value0);
		BasicNameValuePair pagesize = new BasicNameValuePair("pagesize",value1);
		BasicNameValuePair type = new BasicNameValuePair("type","kfs");
		
		params[0] = app;
		params[1] = versionCode;
		params[2] = sid;
		params[3] = pagenum;
		params[4] = pagesize;
		params[5] = type;
	}
	
	
	/**
     * 获取 托管商品 详情接口
     * */
	public void requestGouDetail() {
		// Same endpoint and pair names as requestShare; value0 is also written to the error log.
		mRequestPath = "http://www.shop.example/app/microshop/getshareurl";
		params = new BasicNameValuePair[6];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair sid = new BasicNameValuePair("sid",mUser.userPassword);
		BasicNameValuePair pids = new BasicNameValuePair("pids",value0);
		Log.e("POST_POST_SHARE", value0);
		params[0] = app;
		params[1] = versionCode;
		params[2] = sid;
		params[3] = pids;
	}
	
	/**
     *   获取康乐
     * */
	public void requestKang() {
		// Builds exactly the same array as requestMineDai, type "hl" included.
		mRequestPath = "http://shop.example/ejia/list/myapents";
		params = new BasicNameValuePair[6];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair sid = new BasicNameValuePair("sid",mUser.userPassword);
		BasicNameValuePair pagenum = new BasicNameValuePair("pagenum",value0);
		BasicNameValuePair pagesize = new BasicNameValuePair("pagesize",value1);
		BasicNameValuePair type = new BasicNameValuePair("type","hl");
		
		params[0] = app;
		params[1] = versionCode;
		params[2] = sid;
		params[3] = pagenum;
		params[4] = pagesize;
		params[5] = type;
	}
	
	/**
    *   商家获取代销商品
    * */
	public void requestDaiXuanList() {
		// value0 to value3 are subType, orderType, pagenum and pagesize, with type fixed to "xj".
		// requestDaiGouList differs only by type "kfs".
		mRequestPath = "http://www.shop.example/ejia/could/agentproducts";
		params = new BasicNameValuePair[8];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair type = new BasicNameValuePair("type","xj");
		BasicNameValuePair subType = new BasicNameValuePair("subType",value0);
		BasicNameValuePair orderType = new BasicNameValuePair("orderType",value1);
		BasicNameValuePair sid = new BasicNameValuePair("sid",mUser.userPassword);
		BasicNameValuePair pagenum = new BasicNameValuePair("pagenum",value2);
		BasicNameValuePair pagesize = new BasicNameValuePair("pagesize",value3);
		
		params[0] = app;
		params[1] = versionCode;
		params[2] = type;
		params[3] = subType;
		params[4] = orderType;
		params[5] = sid;
		params[6] = pagenum;
		params[7] = pagesize;
	}
	
	/**
    *   商家获取代购商品
    * */
	public void requestDaiGouList() {
		// Same layout as requestDaiXuanList with type fixed to "kfs".
		mRequestPath = "http://www.shop.example/ejia/could/agentproducts";
		params = new BasicNameValuePair[8];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair type = new BasicNameValuePair("type","kfs");
		BasicNameValuePair subType = new BasicNameValuePair("subType",value0);
		BasicNameValuePair orderType = new BasicNameValuePair("orderType",value1);
		BasicNameValuePair sid = new BasicNameValuePair("sid",mUser.userPassword);
		BasicNameValuePair pagenum = new BasicNameValuePair("pagenum",value2);
		BasicNameValuePair pagesize = new BasicNameValuePair("pagesize",value3);
		
		params[0] = app;
		params[1] = versionCode;
		params[2] = type;
		params[3] = subType;
		params[4] = orderType;
		params[5] = sid;
		params[6] = pagenum;
		params[7] = pagesize;
	}
	
	/**
     * 获取 交  商品接口
     * */
	public void requestJiaoDetail() {
		// Same endpoint as requestDocDetail but adds sid before pid.
		mRequestPath = "http://shop.example/ejia/prodetail";
		params = new BasicNameValuePair[4];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair sid = new BasicNameValuePair("sid",mUser.userPassword);
		BasicNameValuePair pid = new BasicNameValuePair("pid",value0);
		
		params[0] = app;
		params[1] = versionCode;
		params[2] = sid;
		params[3] = pid;
	}

	/**
     * 获取 交商品 详情接口
     * */
	public void requestKangSDetail() {
		// value0 is sent as pid and also printed to standard output.
		mRequestPath = "http://www.shop.example/ejia-cuntao/kfs/exchanges";
		params = new BasicNameValuePair[4];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair sid = new BasicNameValuePair("sid",mUser.userPassword);
		BasicNameValuePair pid = new BasicNameValuePair("pid",value0);
		
		System.out.println("---pid--:" + value0);
		
		params[0] = app;
		params[1] = versionCode;
		params[2] = sid;
		params[3] = pid;
	}
	
	/**
     *   康复师   分享 页显示
     * */
	public void requestKangChangeStatus() {
		// The reading order differs from the array order: value0 is kfs_id, value1 pid and value2
		// status, while the array places pid before kfs_id. All three are printed to standard
		// output.
		mRequestPath = "http://www.shop.example/kfs/changeshowstatus";
		params = new BasicNameValuePair[6];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair sid = new BasicNameValuePair("sid",mUser.userPassword);
		BasicNameValuePair pid = new BasicNameValuePair("pid",value1);
		BasicNameValuePair kfs_id = new BasicNameValuePair("kfs_id",value0);
		BasicNameValuePair status = new BasicNameValuePair("status",value2);
		
		System.out.println("---pid--:" + value1);
		System.out.println("---kfs_id--:" + value0);
		System.out.println("---status--:" + value2);
		
		params[0] = app;
		params[1] = versionCode;
		params[2] = sid;
		params[3] = pid;
		params[4] = kfs_id;
		params[5] = status;
	}
	
	/**
     *   康复师查看抵用券
     * */
	public void requestKangSCoupon() {
		// value0 is pid and value1 pageNum.
		mRequestPath = "http://www.shop.example/ejia-cuntao/ksfcupon/cupons";
		params = new BasicNameValuePair[5];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair sid = new BasicNameValuePair("sid",mUser.userPassword);
		BasicNameValuePair pid = new BasicNameValuePair("pid",value0);
		BasicNameValuePair pageNum = new BasicNameValuePair("pageNum",value1);
		
		params[0] = app;
		params[1] = versionCode;
		params[2] = sid;
		params[3] = pid;
		params[4] = pageNum;
	}

	/**
     * 获取 交 收藏接口
     * */
	public void requestJiaoCollect() {
		// value0 is sent as pids. requestDaiS uses the same endpoint and names but places pids
		// ahead of sid.
		mRequestPath = "http://www.shop.example/ejia/agent/product";
		params = new BasicNameValuePair[4];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair sid = new BasicNameValuePair("sid",mUser.userPassword);
		BasicNameValuePair pids = new BasicNameValuePair("pids",value0);
		
		params[0] = app;
		params[1] = versionCode;
		params[2] = sid;
		params[3] = pids;
	}
	
	/**
     * 实名认证照片
     * */
	public void requestPicRenz() {
		// The pair name comes from key0 and its value from value0, so the caller picks the field
		// name the value is sent under. Both are printed to standard output.
		mRequestPath = "http://shop.example/ejia/upload/lifepic";
		params = new BasicNameValuePair[4];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair key = new BasicNameValuePair(key0,value0);
		
		BasicNameValuePair sid = new BasicNameValuePair("sid",mUser.userPassword);
		
		System.out.println("-----key0-----"+key0+"  "+value0);
		params[0] = app;
		params[1] = versionCode;
		params[2] = key;
		params[3] = sid;
	}
	
	/**
     * 康乐师欢粉接口
     * */
	public void requestHuanFen() {
		// value0 is sent as integra, placed before sid.
		mRequestPath = "http://shop.example/ejia/doctor/exintegra";
		params = new BasicNameValuePair[4];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair integra = new BasicNameValuePair("integra",value0);
		BasicNameValuePair sid = new BasicNameValuePair("sid",mUser.userPassword);
		params[0] = app;
		params[1] = versionCode;
		params[2] = integra;
		params[3] = sid;
	}

	/**
     * 获取 代销 详情接口
     * */
	public void requestDaiS() {
		// Same endpoint as requestJiaoCollect, with pids placed ahead of sid.
		mRequestPath = "http://www.shop.example/ejia/agent/product";
		params = new BasicNameValuePair[4];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair pids = new BasicNameValuePair("pids",value0);
		BasicNameValuePair sid = new BasicNameValuePair("sid",mUser.userPassword);
		// String.valueOf turns a null value0 into the text null before logging.
		Log.e("----pids:", String.valueOf(value0));
		
		params[0] = app;
		params[1] = versionCode;
		params[2] = pids;
		params[3] = sid;
	}

	/**
	 * 康乐 修改默认支付方式
	 */
	public void requestChangeMorenAccount() {
		// Reuses the endpoint of requestModifyAccounts but sends only id from value0 and
		// defaultStat fixed to "1".
		mRequestPath = "http://shop.example/ejia/update/doctor/acot";
		params = new BasicNameValuePair[5];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair id = new BasicNameValuePair("id",value0);
		BasicNameValuePair sid = new BasicNameValuePair("sid",mUser.userPassword);
		BasicNameValuePair defaultStat = new BasicNameValuePair("defaultStat","1");
		params[0] = app;
		params[1] = versionCode;
		params[2] = id;
		params[3] = sid;
		params[4] = defaultStat;
	}

	/**
	 * 删除代销
	 */
	public void requestDeleteDaiS() {
		// value0 is sent as pids ahead of sid. requestDeleteTie uses the same endpoint and names
		// with sid first.
		mRequestPath = "http://www.shop.example/ejia/down/product";
		params = new BasicNameValuePair[4];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair pids = new BasicNameValuePair("pids",value0);
		BasicNameValuePair sid = new BasicNameValuePair("sid",mUser.userPassword);
		params[0] = app;
		params[1] = versionCode;
		params[2] = pids;
		params[3] = sid;
	}

	/**
	 * 新版提现
	 */
	public void requestTiXian2() {
		// value0 is sent as acctid; this replaces the three identity fields of requestTixian.
		mRequestPath = "http://shop.example/app/tixian";
		params = new BasicNameValuePair[4];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair acctid = new BasicNameValuePair("acctid",value0);
		BasicNameValuePair sid = new BasicNameValuePair("sid",mUser.userPassword);
		params[0] = app;
		params[1] = versionCode;
		params[2] = acctid;
		params[3] = sid;
	}
	
	/**
     * 获取省份
     */
	public void requestProvince() {
		// Only the two common pairs; no public field and no session is read.
		mRequestPath = "http://shop.example/ejia/provinces";
		params = new BasicNameValuePair[2];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		params[0] = app;
		params[1] = versionCode;
	}
	
	/**
     * 获取省会城市的市
     */
	public void requestCityofProvince() {
		// value0 is sent as id with no sid.
		mRequestPath = "http://shop.example/ejia/citys";
		params = new BasicNameValuePair[3];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair  id= new BasicNameValuePair("id",value0);
		params[0] = app;
		params[1] = versionCode;
		params[2] = id;
	}
	
	/**
     * 获取康复师优惠卷
     */
	public void requestKangFuShi() {
		// value0 is pageNum and value1 pagesize, with the mixed capitalization sent exactly as
		// written.
		mRequestPath = "http://www.shop.example/ejia-cuntao/ksfcupon/kfslist";
		params = new BasicNameValuePair[5];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair sid = new BasicNameValuePair("sid",mUser.userPassword);
		BasicNameValuePair  pageNum= new BasicNameValuePair("pageNum",value0);
		BasicNameValuePair  pagesize= new BasicNameValuePair("pagesize",value1);
		
		params[0] = app;
		params[1] = versionCode;
		params[2] = sid;
		params[3] = pageNum;
		params[4] = pagesize;
	}
	
	/**
     * 未使用的优惠卷id
     */
	public void requestNouseCupons() {
		// value0 to value2 become pageNum, perPageNum and cuponId. requestUsedCupons sends the
		// same layout to another endpoint.
		mRequestPath = "http://www.shop.example/ejia-cuntao/ksfcupon/nousecupons";
		params = new BasicNameValuePair[6];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair sid = new BasicNameValuePair("sid",mUser.userPassword);
		BasicNameValuePair  pageNum= new BasicNameValuePair("pageNum",value0);
		BasicNameValuePair  perPageNum= new BasicNameValuePair("perPageNum",value1);
		BasicNameValuePair  cuponId= new BasicNameValuePair("cuponId",value2);
		
		params[0] = app;
		params[1] = versionCode;
		params[2] = sid;
		params[3] = pageNum;
		params[4] = perPageNum;
		params[5] = cuponId;
	}
	
	/**
     * 使用的优惠卷id
     */
	public void requestUsedCupons() {
		// Same layout as requestNouseCupons: pageNum, perPageNum and cuponId from value0 to
		// value2.
		mRequestPath = "http://www.shop.example/ejia-cuntao/ksfcupon/usedcupons";
		params = new BasicNameValuePair[6];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair sid = new BasicNameValuePair("sid",mUser.userPassword);
		BasicNameValuePair  pageNum= new BasicNameValuePair("pageNum",value0);
		BasicNameValuePair  perPageNum= new BasicNameValuePair("perPageNum",value1);
		BasicNameValuePair  cuponId= new BasicNameValuePair("cuponId",value2);
		
		params[0] = app;
		params[1] = versionCode;
		params[2] = sid;
		params[3] = pageNum;
		params[4] = perPageNum;
		params[5] = cuponId;
	}
	
	/**
     * 广告轮播图请求
     */
	public void requestBanner() {
		// Reads no public fields; only app, versionCode and sid are set in the array.
		mRequestPath = "http://www.shop.example/ejia/banners";
		params = new BasicNameValuePair[5];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair sid = new BasicNameValuePair("sid",mUser.userPassword);
		
		params[0] = app;
		params[1] = versionCode;
		params[2] = sid;
	}
	
	
	/**
     * 帖子请求
     */
	public void requestTies() {
		// value0 becomes subType, value1 oderType and value4 pagenum. The page size is fixed at 10
		// and general at "1".
		mRequestPath = "http://www.shop.example/ejia/could/agentproducts";
		params = new BasicNameValuePair[9];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		// value2 is used as scratch space for sid: it is reset to "0" and replaced only by a
		// non-empty session, so any caller value in value2 is lost. For example, a logged-out
		// instance has an empty userPassword and therefore sends sid "0".
		value2 = "0";
		if(mUser!=null){
			if(!TextUtils.isEmpty(mUser.userPassword)){
				value2 = mUser.userPassword;
			}
		}
		BasicNameValuePair sid = new BasicNameValuePair("sid",value2);
		BasicNameValuePair type = new BasicNameValuePair("type","xj");
		BasicNameValuePair subType = new BasicNameValuePair("subType",value0);
		BasicNameValuePair oderType = new BasicNameValuePair("oderType",value1);
		BasicNameValuePair pagenum = new BasicNameValuePair("pagenum",value4);
		BasicNameValuePair pagesize = new BasicNameValuePair("pagesize","10");
		BasicNameValuePair general = new BasicNameValuePair("general","1");
		
		params[0] = app;
		params[1] = versionCode;
		params[2] = sid;
		params[3] = type;
		params[4] = subType;
		params[5] = oderType;
		params[6] = general;
		params[7] = pagenum;
		params[8] = pagesize;
	}
	
	/**
     * 我的帖子请求
     */
	public void requestTiesMy() {
		// Same layout as requestTies, except type comes from value5 instead of being fixed and
		// general is "2".
		mRequestPath = "http://www.shop.example/ejia/could/agentproducts";
		params = new BasicNameValuePair[9];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		// value2 is overwritten exactly as in requestTies, ending as the session or "0".
		value2 = "0";
		if(mUser!=null){
			if(!TextUtils.isEmpty(mUser.userPassword)){
				value2 = mUser.userPassword;
			}
		}
		BasicNameValuePair sid = new BasicNameValuePair("sid",value2);
		BasicNameValuePair type = new BasicNameValuePair("type",value5);
		BasicNameValuePair subType = new BasicNameValuePair("subType",value0);
		BasicNameValuePair oderType = new BasicNameValuePair("oderType",value1);
		BasicNameValuePair pagenum = new BasicNameValuePair("pagenum",value4);
		BasicNameValuePair pagesize = new BasicNameValuePair("pagesize","10");
		if(!TextUtils.isEmpty(value2) && value2.equals("0")){
			value3 = "1";
		}else{
			value3 = "";
		}
		BasicNameValuePair general = new BasicNameValuePair("general","2");
		
		params[0] = app;
		params[1] = versionCode;
		params[2] = sid;
		params[3] = type;
		params[4] = subType;
		params[5] = oderType;
		params[6] = general;
		params[7] = pagenum;
		params[8] = pagesize;
	}
	
	/**
     * 请求评论
     */
	public void requestComs() {
		// value0 is pageNum and value1 productId, the reverse of requestComList, with page size
		// fixed at 20 and no sid.
		mRequestPath = "http://www.shop.example/app/comment/list";
		params = new BasicNameValuePair[5];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair productId = new BasicNameValuePair("productId",value1);
		BasicNameValuePair pageNum = new BasicNameValuePair("pageNum",value0);
		BasicNameValuePair pageSize = new BasicNameValuePair("pageSize","20");
		params[0] = app;
		params[1] = versionCode;
		params[2] = productId;
		params[3] = pageNum;
		params[4] = pageSize;
	}

	/**
     * 发送评论
     */
	public void requestAddComs() {
		// value0 is content and value1 productId, with type fixed to "1". Unlike requestComment,
		// no grade or itemId is sent.
		mRequestPath = "http://www.shop.example/app/comment/add";
		params = new BasicNameValuePair[6];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair sid = new BasicNameValuePair("sid",mUser.userPassword);
		BasicNameValuePair content = new BasicNameValuePair("content",value0);
		BasicNameValuePair type = new BasicNameValuePair("type","1");
		BasicNameValuePair productId = new BasicNameValuePair("productId",value1);
		
		params[0] = app;
		params[1] = versionCode;
		params[2] = sid;
		params[3] = content;
		params[4] = type;
		params[5] = productId;
	}

	/**
     * 上传封面 壁纸
     */
	public void requestFengMian() {
		// As in requestPicRenz, the pair name is key0 and its value value0, followed by sid.
		mRequestPath = "http://www.shop.example/file/apps/uploadlw";
		params = new BasicNameValuePair[4];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair key = new BasicNameValuePair(key0,value0);
		BasicNameValuePair sid = new BasicNameValuePair("sid",mUser.userPassword);
		
		params[0] = app;
		params[1] = versionCode;
		params[2] = key;
		params[3] = sid;
	}

	/**
     * 上传康复师分享
     */
	public void requestFengMianCJ() {
		// Same layout as requestFengMian against a different upload endpoint: key0 names the
		// value0 pair.
		mRequestPath = "http://www.shop.example/file/apps/uploadkfs";
		params = new BasicNameValuePair[4];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair key = new BasicNameValuePair(key0,value0);
		BasicNameValuePair sid = new BasicNameValuePair("sid",mUser.userPassword);
		
		params[0] = app;
		params[1] = versionCode;
		params[2] = key;
		params[3] = sid;
	}
	
	
	/**
     * 发帖
     */
	public void requestFaTie() {
		// value0 to value6 become product_name, posterA, posterF, posterC, product_desc,
		// poster_desc and paramE, in the order they follow sid.
		mRequestPath = "http://www.shop.example/ejia/addeductaion?";
		params = new BasicNameValuePair[10];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair sid = new BasicNameValuePair("sid",mUser.userPassword);
		BasicNameValuePair productName = new BasicNameValuePair("product_name",value0);
		BasicNameValuePair posterA = new BasicNameValuePair("posterA",value1);
		BasicNameValuePair posterF = new BasicNameValuePair("posterF",value2);
		BasicNameValuePair posterC = new BasicNameValuePair("posterC",value3);
		BasicNameValuePair productDesc = new BasicNameValuePair("product_desc",value4);
		BasicNameValuePair posterDesc = new BasicNameValuePair("poster_desc",value5);
		BasicNameValuePair paramE = new BasicNameValuePair("paramE",value6);
		
		
		params[0] = app;
		params[1] = versionCode;
		params[2] = sid;
		params[3] = productName;
		params[4] = posterA;
		params[5] = posterF;
		params[6] = posterC;
		params[7] = productDesc;
		params[8] = posterDesc;
		params[9] = paramE;
	}

	/**
     * 上传商品
     */
	public void requestFaShopin() {
		// Same first six inputs as requestFaTie. value6 becomes vprice instead of paramE, and
		// paramE is a fixed label.
		mRequestPath = "http://www.shop.example/ejia/addproductinfo?";
		params = new BasicNameValuePair[11];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair sid = new BasicNameValuePair("sid",mUser.userPassword);
		BasicNameValuePair productName = new BasicNameValuePair("product_name",value0);
		BasicNameValuePair posterA = new BasicNameValuePair("posterA",value1);
		BasicNameValuePair posterF = new BasicNameValuePair("posterF",value2);
		BasicNameValuePair posterC = new BasicNameValuePair("posterC",value3);
		BasicNameValuePair productDesc = new BasicNameValuePair("product_desc",value4);
		BasicNameValuePair posterDesc = new BasicNameValuePair("poster_desc",value5);
		BasicNameValuePair vprice = new BasicNameValuePair("vprice", value6);
		BasicNameValuePair paramE = new BasicNameValuePair("paramE","医护商品");
		
		
		params[0] = app;
		params[1] = versionCode;
		params[2] = sid;
		params[3] = productName;
		params[4] = posterA;
		params[5] = posterF;
		params[6] = posterC;
		params[7] = productDesc;
		params[8] = posterDesc;
		params[9] = vprice;
		params[10] = paramE;
	}
	
	/**
     * 上传康复商品
     */
	public void requestFaKFS() {
		// value0 to value2 become posterD, posterF and product_desc.
		mRequestPath = "http://www.shop.example/kfs/updatekfs_postercon";
		params = new BasicNameValuePair[6];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair sid = new BasicNameValuePair("sid",mUser.userPassword);
		BasicNameValuePair posterD = new BasicNameValuePair("posterD",value0);
		BasicNameValuePair posterF = new BasicNameValuePair("posterF", value1);
		BasicNameValuePair productDesc = new BasicNameValuePair("product_desc", value2);
		
		params[0] = app;
		params[1] = versionCode;
		params[2] = sid;
		params[3] = posterD;
		params[4] = posterF;
		params[5] = productDesc;
	}
	
	/**
     * 删除帖子
     */
	public void requestDeleteTie() {
		// Same endpoint and pair names as requestDeleteDaiS, but sid comes before pids here.
		mRequestPath = "http://www.shop.example/ejia/down/product";
		params = new BasicNameValuePair[4];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair sid = new BasicNameValuePair("sid",mUser.userPassword);
		BasicNameValuePair pids = new BasicNameValuePair("pids",value0);
		
		params[0] = app;
		params[1] = versionCode;
		params[2] = sid;
		params[3] = pids;
	}
	
	
	/**
     * 举报帖子
     */
	public void requestJuBao() {
		// value0 is sent as pid.
		mRequestPath = "http://www.shop.example/report";
		params = new BasicNameValuePair[4];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair sid = new BasicNameValuePair("sid",mUser.userPassword);
		BasicNameValuePair pid = new BasicNameValuePair("pid",value0);
		
		params[0] = app;
		params[1] = versionCode;
		params[2] = sid;
		params[3] = pid;
	}
	
	/**
     * 添加 商品
     */
	public void requestAddShopin() {
		// value0 is xjPid, value1 pagenum and value2 type. subType and oderType are sent as empty
		// strings, and general is fixed at "3".
		mRequestPath = "http://www.shop.example/ejia/could/agentproducts";
		params = new BasicNameValuePair[10];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair sid = new BasicNameValuePair("sid",mUser.userPassword);
		BasicNameValuePair type = new BasicNameValuePair("type",value2);
		BasicNameValuePair subType = new BasicNameValuePair("subType","");
		BasicNameValuePair oderType = new BasicNameValuePair("oderType","");
		BasicNameValuePair pagenum = new BasicNameValuePair("pagenum",value1);
		BasicNameValuePair pagesize = new BasicNameValuePair("pagesize","10");
		BasicNameValuePair general = new BasicNameValuePair("general","3");
		
		BasicNameValuePair xjPid = new BasicNameValuePair("xjPid",value0);
		
		params[0] = app;
		params[1] = versionCode;
		params[2] = sid;
		params[3] = type;
		params[4] = subType;
		params[5] = oderType;
		params[6] = general;
		params[7] = pagenum;
		params[8] = pagesize;
		params[9] = xjPid;
	}
	/**
     * 请求 选择 商品
     * */
	public void requestSelectShopin() {
		// value0 is sent as xjid and value1 as hlid; both are also written to the error log.
		mRequestPath = "http://www.shop.example/ejia/addeducationhuli";
		params = new BasicNameValuePair[5];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair sid = new BasicNameValuePair("sid",mUser.userPassword);
		BasicNameValuePair xjid = new BasicNameValuePair("xjid",value0);
		BasicNameValuePair hlid = new BasicNameValuePair("hlid",value1);
		Log.e("xjid", value0);
		Log.e("hlid", value1);
		params[0] = app;
		params[1] = versionCode;
		params[2] = sid;
		params[3] = xjid;
		params[4] = hlid;
	}

	/**
     * 获取帐变记录
     * */
	public void requestZhangList() {
		// value0 is sent as pageNum.
		mRequestPath = "http://www.shop.example/ejiam/balanceacc/records";
		params = new BasicNameValuePair[4];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair sid = new BasicNameValuePair("sid",mUser.userPassword);
		BasicNameValuePair pageNum = new BasicNameValuePair("pageNum",value0);
		params[0] = app;
		params[1] = versionCode;
		params[2] = sid;
		params[3] = pageNum;
	}
	
	/**
     * 增加帐变记录
     * */
	public void requestAddZhang() {
		// value0 to value2 become phoneNum, consumerPrice and proofOfpurchase.
		mRequestPath = "http://www.shop.example/ejiam/balanceacc/addrecord";
		params = new BasicNameValuePair[7];
		BasicNameValuePair app = new BasicNameValuePair("app", "android");
		BasicNameValuePair versionCode = new BasicNameValuePair("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		BasicNameValuePair sid = new BasicNameValuePair("sid",mUser.userPassword);
		// cardNum is the four-letter string "null", not a Java null, so this pair is always
		// present with that text.
		BasicNameValuePair cardNum = new BasicNameValuePair("cardNum","null");
		BasicNameValuePair phoneNum = new BasicNameValuePair("phoneNum",value0);
		BasicNameValuePair consumerPrice = new BasicNameValuePair("consumerPrice",value1);
		BasicNameValuePair proofOfpurchase = new BasicNameValuePair("proofOfpurchase",value2);
		
		params[0] = app;
		params[1] = versionCode;
		params[2] = sid;
		params[3] = cardNum;
		params[4] = phoneNum;
		params[5] = consumerPrice;
		params[6] = proofOfpurchase;
	}
	
	/**
	 * Returns the array built by the most recent requestXxx call itself, not a copy, so changes a
	 * caller makes to it are seen here too. Before any request method runs it returns null. An
	 * entry can be null where a method fills fewer slots than it allocates, as requestUpdateHu
	 * does when flag is not 1.
	 */
	@Override
	public BasicNameValuePair[] getData() {
		return params;
	}
}
