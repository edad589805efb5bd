// Stand-in for the Twitter API server of 2008, which can't be had: answers the requests that
// twitter4j 1.0.4 sends for Suittar's calls, in the XML its parsers read, from state in memory.
// Start: java stubs/twitter/TwitterStub.java PORT name:password[:homepage] ...
// then give Suittar the API URL http://localhost:PORT/
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.function.Predicate;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class TwitterStub {
	private static final int PAGE_SIZE = 20;

	static class Account {
		int id;
		String name;
		String password;
		String homepage;
		Set<Integer> following = new LinkedHashSet<>();
	}

	static class Post {
		int id;
		Account sender;
		Account recipient;
		String text;
		Date createdAt = new Date();
	}

	static class Failure extends RuntimeException {
		int code;

		Failure(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	private final List<Account> accounts = new ArrayList<>();
	private final List<Post> statuses = new ArrayList<>();
	private final List<Post> messages = new ArrayList<>();
	private byte[] image;

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), java.util.Arrays.copyOfRange(args, 1, args.length));
		System.out.println("Twitter API stand-in: http://localhost:" + args[0] + "/");
	}

	public static HttpServer start(int port, String... accounts) throws IOException {
		TwitterStub stub = new TwitterStub();
		for (String spec : accounts) {
			String[] fields = spec.split(":", 3);
			Account account = new Account();
			account.id = stub.accounts.size() + 1;
			account.name = fields[0];
			account.password = fields[1];
			account.homepage = fields.length > 2 ? fields[2] : "";
			stub.accounts.add(account);
		}
		BufferedImage blank = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		blank.getGraphics().fillRect(0, 0, 48, 48);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(blank, "png", png);
		stub.image = png.toByteArray();

		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", stub::handle);
		server.start();
		return server;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring(1);
		// Every images/ path gets the same blank 48-by-48 PNG, whereas Twitter served each user's
		// own picture.
		if (path.startsWith("images/")) {
			send(exchange, 200, "image/png", image);
			return;
		}
		String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
		int code = 200;
		String xml;
		try {
			Map<String, String> params = params(exchange);
			xml = answer(authenticate(exchange, path), path.replaceFirst("\\.xml$", ""), params, base);
		} catch (Failure e) {
			code = e.code;
			xml = "<hash><request>/" + escape(path) + "</request><error>" + escape(e.getMessage()) + "</error></hash>";
		}
		send(exchange, code, "text/xml; charset=utf-8", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + xml).getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * No rate limit is counted here, unlike Twitter, which capped requests per hour for each
	 * account.
	 */
	private synchronized String answer(Account me, String path, Map<String, String> params, String base) {
		String[] parts = path.split("/");
		String resource = parts.length > 1 ? parts[0] + "/" + parts[1] : parts[0];
		String id = parts.length > 2 ? parts[2] : params.get("id");
		Account user = id == null ? me : account(id);
		switch (resource) {
			case "statuses/public_timeline":
				int since = Integer.parseInt(params.getOrDefault("since_id", "0"));
				return statusesXml(select(statuses, s -> s.id > since, params), base);
			case "statuses/friends_timeline":
				return statusesXml(select(statuses, s -> s.sender == user || user.following.contains(s.sender.id), params), base);
			case "statuses/user_timeline":
				return statusesXml(select(statuses, s -> s.sender == user, params), base);
			case "statuses/replies":
				Pattern mention = Pattern.compile("@" + Pattern.quote(me.name) + "\\b", Pattern.CASE_INSENSITIVE);
				return statusesXml(select(statuses, s -> mention.matcher(s.text).find(), params), base);
			case "statuses/update":
				// Unlike Twitter, which limited a status to 140 characters, this stub stores text
				// of any length.
				return statusXml(add(statuses, me, null, params.getOrDefault("status", "")), base, true);
			case "statuses/friends":
				return usersXml(user.following, base);
			case "statuses/followers":
				return usersXml(followers(user), base);
			case "users/show":
				return userXml(user, "user", base, true);
			case "direct_messages":
				return messagesXml(select(messages, m -> m.recipient == me, params), base);
			case "direct_messages/sent":
				return messagesXml(select(messages, m -> m.sender == me, params), base);
			case "direct_messages/new":
				// Twitter refused a direct message to a user who did not follow the sender; this
				// stub delivers to any account.
				return messageXml(add(messages, me, account(params.getOrDefault("user", "")), params.getOrDefault("text", "")), base);
			case "friendships/create":
				me.following.add(user.id);
				return userXml(user, "user", base, false);
			case "friendships/destroy":
				me.following.remove(user.id);
				return userXml(user, "user", base, false);
			default:
				throw new Failure(404, "Not found");
		}
	}

	private Account authenticate(HttpExchange exchange, String path) {
		String header = exchange.getRequestHeaders().getFirst("Authorization");
		if (header == null && path.startsWith("statuses/public_timeline")) {
			return null;
		}
		if (header != null && header.startsWith("Basic ")) {
			String[] credentials = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8).split(":", 2);
			for (Account account : accounts) {
				if (account.name.equalsIgnoreCase(credentials[0]) && credentials.length == 2 && account.password.equals(credentials[1])) {
					return account;
				}
			}
		}
		throw new Failure(401, "Could not authenticate you.");
	}

	private Account account(String id) {
		for (Account account : accounts) {
			if (account.name.equalsIgnoreCase(id) || String.valueOf(account.id).equals(id)) {
				return account;
			}
		}
		throw new Failure(404, "Not found");
	}

	private Post add(List<Post> posts, Account sender, Account recipient, String text) {
		Post post = new Post();
		post.id = posts.size() + 1;
		post.sender = sender;
		post.recipient = recipient;
		post.text = text;
		posts.add(post);
		return post;
	}

	private static List<Post> select(List<Post> posts, Predicate<Post> filter, Map<String, String> params) {
		List<Post> selected = new ArrayList<>();
		for (Post post : posts) {
			if (filter.test(post)) selected.add(post);
		}
		Collections.reverse(selected);
		int from = Math.min((Integer.parseInt(params.getOrDefault("page", "1")) - 1) * PAGE_SIZE, selected.size());
		return selected.subList(from, Math.min(from + PAGE_SIZE, selected.size()));
	}

	private String statusesXml(List<Post> posts, String base) {
		StringBuilder xml = new StringBuilder("<statuses type=\"array\">");
		for (Post post : posts) {
			xml.append(statusXml(post, base, true));
		}
		return xml.append("</statuses>").toString();
	}

	private String statusXml(Post post, String base, boolean withUser) {
		// Twitter's status element also carried fields such as source, truncated and favorited;
		// this stub writes only created_at, id, text and, when asked, the sender.
		return "<status>" + element("created_at", date(post.createdAt)) + element("id", post.id) + element("text", post.text)
				+ (withUser ? userXml(post.sender, "user", base, false) : "") + "</status>";
	}

	private String usersXml(Iterable<Integer> ids, String base) {
		StringBuilder xml = new StringBuilder("<users type=\"array\">");
		for (int id : ids) {
			xml.append(userXml(accounts.get(id - 1), "user", base, false));
		}
		return xml.append("</users>").toString();
	}

	private List<Integer> followers(Account account) {
		List<Integer> followers = new ArrayList<>();
		for (Account other : accounts) {
			if (other.following.contains(account.id)) followers.add(other.id);
		}
		return followers;
	}

	private String userXml(Account account, String tag, String base, boolean detail) {
		StringBuilder xml = new StringBuilder("<" + tag + ">");
		// Location and description are always empty and protected is always false, where Twitter
		// gave each user's own values.
		xml.append(element("id", account.id)).append(element("name", account.name)).append(element("screen_name", account.name))
				.append(element("location", "")).append(element("description", ""))
				.append(element("profile_image_url", base + "images/" + account.name + ".png"))
				.append(element("url", account.homepage)).append(element("protected", false)).append(element("followers_count", followers(account).size()));
		if (detail) {
			Post latest = null;
			int updates = 0;
			for (Post post : statuses) {
				if (post.sender == account) {
					latest = post;
					updates++;
				}
			}
			// favourites_count is fixed at 0, whereas Twitter counted the user's favourites.
			xml.append(element("friends_count", account.following.size())).append(element("favourites_count", 0))
					.append(element("statuses_count", updates));
			if (latest != null) {
				xml.append(statusXml(latest, base, false));
			}
		}
		return xml.append("</" + tag + ">").toString();
	}

	private String messagesXml(List<Post> posts, String base) {
		StringBuilder xml = new StringBuilder("<direct-messages type=\"array\">");
		for (Post post : posts) {
			xml.append(messageXml(post, base));
		}
		return xml.append("</direct-messages>").toString();
	}

	private String messageXml(Post post, String base) {
		return "<direct_message>" + element("id", post.id) + element("sender_id", post.sender.id) + element("text", post.text)
				+ element("created_at", date(post.createdAt)) + userXml(post.sender, "sender", base, false)
				+ userXml(post.recipient, "recipient", base, false) + "</direct_message>";
	}

	private static String element(String name, Object value) {
		return "<" + name + ">" + escape(String.valueOf(value)) + "</" + name + ">";
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static String date(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		return format.format(date);
	}

	private static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<>();
		String query = exchange.getRequestURI().getRawQuery();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
			String[] keyValue = pair.split("=", 2);
			if (keyValue.length == 2) {
				params.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8), URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8));
			}
		}
		return params;
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
