// Stand-in for the accident server (it can't be had here): a JDK HttpServer on a loopback port that
// keeps accidents, parties, photos, responsibilities and SMS in memory and answers the app's form
// POSTs ({"req_code": N, "param": {...}} in the field reqStr) and GETs of the photo paths it hands out.
package accident;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;

public class AccidentServer {
	public static final String PATH = "/accident/data/pub/data.jspx";
	static final String[] RESPONSIBILITY = { "", "全部责任", "无责任", "同等责任", "主要责任", "次要责任" };

	public static class Party {
		public String partiesId, name, tel, driverLicense, plateNum, insuranceCompany;
		public int responsibility;
		Accident accident;
	}

	public static class Photo {
		public int remark;
		public String realName, img;
		public byte[] bytes;
	}

	public static class Accident {
		public String accidentId, accidentNum, accidentDate, address, contactPhone;
		public int responsibilityWay;
		public final List<Party> parties = new ArrayList<Party>();
		public final Map<Integer, Photo> photos = new TreeMap<Integer, Photo>();
	}

	/** The build the server offers (65539); by default the app's own, so no update. */
	public int versionCode = 1, isForced;
	public String versionName = "1.0", path = "", realName = "";
	public final Map<String, Accident> accidents = new LinkedHashMap<String, Accident>();
	public final Map<String, Party> parties = new LinkedHashMap<String, Party>();
	/** Each SMS sent: the party's tel and the text. */
	public final List<String[]> sms = new ArrayList<String[]>();
	private final HttpServer http;

	public AccidentServer() throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				serve(exchange);
			}
		});
		http.start();
	}

	/** http://127.0.0.1:PORT, the server's root. */
	public String root() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	private void serve(HttpExchange exchange) throws IOException {
		String uri = exchange.getRequestURI().getPath();
		byte[] body;
		int status = 200;
		if ("POST".equals(exchange.getRequestMethod()) && PATH.equals(uri)) {
			String reqStr = null;
			for (String field : read(exchange.getRequestBody()).split("&")) {
				if (field.startsWith("reqStr=")) {
					reqStr = URLDecoder.decode(field.substring(7), "UTF-8");
				}
			}
			body = call(reqStr).getBytes("UTF-8");
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		} else {
			Photo photo = photoAt(uri);
			body = photo == null ? "not found".getBytes("UTF-8") : photo.bytes;
			status = photo == null ? 404 : 200;
		}
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private synchronized Photo photoAt(String uri) {
		for (Accident accident : accidents.values()) {
			for (Photo photo : accident.photos.values()) {
				if (photo.img.equals(uri)) {
					return photo;
				}
			}
		}
		return null;
	}

	/** Answers one request, given as the reqStr field holds it. */
	public synchronized String call(String reqStr) {
		JSONObject answer = new JSONObject(true);
		try {
			JSONObject req = JSON.parseObject(reqStr);
			JSONObject param = req.getJSONObject("param");
			answer.put("result_code", 0);
			answer.put("result_msg", "成功");
			answer.put("data", handle(req.getIntValue("req_code"), param == null ? new JSONObject() : param));
		} catch (RuntimeException e) {
			answer.put("result_code", 1);
			answer.put("result_msg", e instanceof IllegalArgumentException ? e.getMessage() : "请求无效：" + e);
		}
		return answer.toJSONString();
	}

	private Object handle(int reqCode, JSONObject param) {
		JSONObject data = new JSONObject(true);
		switch (reqCode) {
		case 65539:
			data.put("versionName", versionName);
			data.put("versionCode", versionCode);
			data.put("isForced", isForced);
			data.put("path", path);
			data.put("realName", realName);
			return data;
		case 196609: {
			Accident accident = new Accident();
			accident.accidentId = String.valueOf(accidents.size() + 1);
			accident.accidentNum = "SG" + new SimpleDateFormat("yyyyMMdd").format(new Date())
					+ String.format("%04d", accidents.size() + 1);
			accident.accidentDate = param.getString("accidentDate");
			accident.address = param.getString("address");
			accident.contactPhone = param.getString("contactPhone");
			accidents.put(accident.accidentId, accident);
			data.put("accidentId", accident.accidentId);
			data.put("accidentNum", accident.accidentNum);
			data.put("accidentDate", accident.accidentDate);
			data.put("address", accident.address);
			return data;
		}
		case 131073: {
			Accident accident = accident(param);
			for (JSONObject p : list(param)) {
				Party party = p.toJavaObject(Party.class);
				party.partiesId = accident.accidentId + "-" + (accident.parties.size() + 1);
				party.accident = accident;
				accident.parties.add(party);
				parties.put(party.partiesId, party);
			}
			data.put("accidentId", accident.accidentId);
			return data;
		}
		case 196610: {
			Accident accident = accident(param);
			Photo photo = new Photo();
			photo.remark = param.getIntValue("remark");
			photo.bytes = Base64.getMimeDecoder().decode(param.getString("img"));
			photo.realName = photo.remark + ".jpg";
			photo.img = "/accident/img/" + accident.accidentId + "/" + photo.remark + ".jpg";
			accident.photos.put(photo.remark, photo);
			return photoJson(photo);
		}
		case 196611: {
			Accident accident = accident(param);
			data.put("isImgAudit", allPhotosIn(accident));
			data.put("isImgQualified", passed(accident).size() == accident.photos.size());
			return data;
		}
		case 196617: {
			JSONArray list = new JSONArray();
			for (Photo photo : passed(accident(param))) {
				list.add(photoJson(photo));
			}
			return list;
		}
		case 196616:
			accident(param).responsibilityWay = param.getIntValue("responsibilityWay");
			return data;
		case 196613: {
			accident(param);
			for (JSONObject p : list(param)) {
				Party party = parties.get(p.getString("partiesId"));
				int code = p.getIntValue("responsibility");
				if (party == null) {
					throw new IllegalArgumentException("当事人不存在：" + p.getString("partiesId"));
				}
				if (code < 1 || code >= RESPONSIBILITY.length) {
					throw new IllegalArgumentException("责任代码无效：" + code);
				}
				party.responsibility = code;
			}
			return data;
		}
		case 196612:
			data.put("result", decided(accident(param)));
			return data;
		case 196614:
			return info(latest(param.getString("contactPhone")));
		case 196615: {
			latest(param.getString("contactPhone"));
			JSONArray list = new JSONArray();
			for (Accident accident : accidents.values()) {
				if (accident.contactPhone.equals(param.getString("contactPhone"))) {
					JSONObject row = new JSONObject(true);
					row.put("accidentId", accident.accidentId);
					row.put("accidentNum", accident.accidentNum);
					row.put("accidentDate", accident.accidentDate);
					row.put("isOver", accident.responsibilityWay == 2 || decided(accident));
					list.add(row);
				}
			}
			return list;
		}
		case 131075: {
			Party party = parties.get(param.getString("partiesId"));
			if (party == null) {
				throw new IllegalArgumentException("当事人不存在：" + param.getString("partiesId"));
			}
			sms.add(new String[] { party.tel, "您的交通事故编号为" + party.accident.accidentNum });
			return data;
		}
		default:
			throw new IllegalArgumentException("未知的请求：" + reqCode);
		}
	}

	private JSONObject info(Accident accident) {
		JSONObject base = new JSONObject(true);
		StringBuilder carNum = new StringBuilder();
		for (Party party : accident.parties) {
			carNum.append(carNum.length() > 0 ? "," : "").append(party.plateNum);
		}
		base.put("accidentId", accident.accidentId);
		base.put("accidentNum", accident.accidentNum);
		base.put("accidentDate", accident.accidentDate);
		base.put("carNum", carNum.toString());
		base.put("address", accident.address);
		base.put("responsibilityWay", accident.responsibilityWay);
		base.put("isIdentified", decided(accident) ? "1" : "0");
		base.put("isImgUpoad", allPhotosIn(accident) ? "1" : "0");
		base.put("isImgAudit", allPhotosIn(accident) ? "1" : "0");
		base.put("isImgQualified", allPhotosIn(accident) && passed(accident).size() == 8 ? "1" : "0");
		JSONArray partyList = new JSONArray();
		for (Party party : accident.parties) {
			JSONObject p = new JSONObject(true);
			p.put("name", party.name);
			p.put("tel", party.tel);
			p.put("driverLicense", party.driverLicense);
			p.put("plateNum", party.plateNum);
			p.put("insuranceCompany", party.insuranceCompany);
			p.put("partiesId", party.partiesId);
			String responsibility = "";
			if (party.responsibility > 0) {
				JSONObject r = new JSONObject(true);
				r.put("code", party.responsibility);
				r.put("text", RESPONSIBILITY[party.responsibility]);
				responsibility = r.toJSONString();
			}
			p.put("responsibility", responsibility);
			partyList.add(p);
		}
		JSONArray imgs = new JSONArray();
		for (Photo photo : accident.photos.values()) {
			imgs.add(photoJson(photo));
		}
		JSONObject data = new JSONObject(true);
		data.put("base", base);
		data.put("parties", partyList);
		data.put("imgs", imgs);
		return data;
	}

	private Accident accident(JSONObject param) {
		Accident accident = accidents.get(param.getString("accidentId"));
		if (accident == null) {
			throw new IllegalArgumentException("事故不存在：" + param.getString("accidentId"));
		}
		return accident;
	}

	private Accident latest(String contactPhone) {
		Accident latest = null;
		for (Accident accident : accidents.values()) {
			if (accident.contactPhone.equals(contactPhone)) {
				latest = accident;
			}
		}
		if (latest == null) {
			throw new IllegalArgumentException("该电话没有事故记录：" + contactPhone);
		}
		return latest;
	}

	/** partiesArrStr, sent as a JSON array or as a string holding one. */
	private static List<JSONObject> list(JSONObject param) {
		Object value = param.get("partiesArrStr");
		JSONArray array = value instanceof JSONArray ? (JSONArray) value : JSON.parseArray(String.valueOf(value));
		return array.toJavaList(JSONObject.class);
	}

	private static boolean allPhotosIn(Accident accident) {
		for (int remark = 0; remark < 8; remark++) {
			if (!accident.photos.containsKey(remark)) {
				return false;
			}
		}
		return true;
	}

	/** The photos that decode as an image. */
	private static List<Photo> passed(Accident accident) {
		List<Photo> passed = new ArrayList<Photo>();
		for (Photo photo : accident.photos.values()) {
			try {
				if (ImageIO.read(new ByteArrayInputStream(photo.bytes)) != null) {
					passed.add(photo);
				}
			} catch (IOException e) {
				// not an image
			}
		}
		return passed;
	}

	private static boolean decided(Accident accident) {
		for (Party party : accident.parties) {
			if (party.responsibility == 0) {
				return false;
			}
		}
		return !accident.parties.isEmpty();
	}

	private static JSONObject photoJson(Photo photo) {
		JSONObject json = new JSONObject(true);
		json.put("remark", photo.remark);
		json.put("realName", photo.realName);
		json.put("img", photo.img);
		return json;
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			bytes.write(buf, 0, n);
		}
		return bytes.toString("UTF-8");
	}
}
