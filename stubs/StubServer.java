/*
 * Stand-in for the game's solver server, which is not available here. Start it with
 * `java stubs/StubServer.java [port]` (default 8080) and point the app at it with
 * -Dsolver.url=http://127.0.0.1:<port>/UnblockSolverServer/SolverServlet.
 *
 * POST /UnblockSolverServer/SolverServlet with the form field b_arr (36 cells, 0 empty, 1-9 and
 * a-f the cars) answers {"jarr":[{"b_arr":board after the move,"b_car":car moved},...]}: the
 * shortest solution by breadth-first search (one move slides one car any distance) until car 1
 * has a free path to the right edge. No solution gives an empty list, an unreadable board HTTP 500.
 *
 * GET /promotion/apps?store=N lists a few promoted apps for stores 1-4 (none for another id):
 * {"apps":[{"appPkg","appName","iconUrl","promoImageUrl"},...]}; their icons and images are plain
 * placeholder PNGs served under /promotion/.
 */
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import javax.imageio.ImageIO;
import java.io.ByteArrayOutputStream;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StubServer {
	static final String SOLVER_PATH = "/UnblockSolverServer/SolverServlet";

	public static void main(String[] args) throws IOException {
		System.setProperty("java.awt.headless", "true");
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext(SOLVER_PATH, StubServer::handleSolve);
		server.createContext("/promotion/", StubServer::handlePromotion);
		server.start();
		System.out.println("Stand-in server listening on http://127.0.0.1:" + port + " (" + SOLVER_PATH + ", /promotion/apps)");
	}

	static void handleSolve(HttpExchange ex) throws IOException {
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String board = null;
		for (String pair : body.split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2 && kv[0].equals("b_arr"))
				board = URLDecoder.decode(kv[1], StandardCharsets.UTF_8);
		}
		List<String[]> moves = board == null ? null : solve(board);
		if (moves == null) {
			send(ex, 500, "unreadable board");
			return;
		}
		StringBuilder json = new StringBuilder("{\"jarr\":[");
		for (int i = 0; i < moves.size(); i++) {
			if (i > 0)
				json.append(',');
			json.append("{\"b_arr\":\"").append(moves.get(i)[0]).append("\",\"b_car\":").append(moves.get(i)[1]).append('}');
		}
		send(ex, 200, json.append("]}").toString());
	}

	static final String[] PROMOTED_APPS = { "com.example.promo.puzzle", "com.example.promo.racing", "com.example.promo.words" };
	static final Color[] COLORS = { new Color(0x2e9e44), new Color(0x2060d0), new Color(0x8e44ad) };

	static void handlePromotion(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String host = "http://" + ex.getRequestHeaders().getFirst("Host") + "/promotion/";
		if (path.equals("/promotion/apps")) {
			String query = ex.getRequestURI().getQuery();
			int store = query != null && query.matches("store=\\d+") ? Integer.parseInt(query.substring(6)) : 0;
			StringBuilder json = new StringBuilder("{\"apps\":[");
			for (int i = 0; store >= 1 && store <= 4 && i < PROMOTED_APPS.length; i++) {
				json.append(i > 0 ? "," : "").append("{\"appPkg\":\"").append(PROMOTED_APPS[i]).append("\",\"appName\":\"App ")
						.append(i + 1).append("\",\"iconUrl\":\"").append(host).append("icon/").append(i)
						.append(".png\",\"promoImageUrl\":\"").append(host).append("image/").append(i).append(".png\"}");
			}
			send(ex, 200, json.append("]}").toString());
		} else if (path.matches("/promotion/(icon|image)/[0-2]\\.png")) {
			boolean icon = path.contains("icon");
			BufferedImage img = new BufferedImage(icon ? 96 : 400, icon ? 96 : 300, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = img.createGraphics();
			g.setColor(COLORS[path.charAt(path.length() - 5) - '0']);
			g.fillRect(0, 0, img.getWidth(), img.getHeight());
			g.dispose();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			ex.getResponseHeaders().set("Content-Type", "image/png");
			send(ex, 200, out.toByteArray());
		} else {
			send(ex, 404, "not found");
		}
	}

	static void send(HttpExchange ex, int code, String text) throws IOException {
		send(ex, code, text.getBytes(StandardCharsets.UTF_8));
	}

	static void send(HttpExchange ex, int code, byte[] bytes) throws IOException {
		ex.sendResponseHeaders(code, bytes.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(bytes);
		}
	}

	/**
	 * The shortest list of {board after the move, car number} that frees car 1, empty when there is
	 * none (or the board is already free), null when the board can't be read.
	 */
	static List<String[]> solve(String board) {
		if (!board.matches("[0-9a-f]{36}") || board.indexOf('1') < 0)
			return null;
		for (char c : board.toCharArray()) {
			if (c != '0' && cells(board, c) == null)
				return null;
		}
		int[] main = cells(board, '1');
		if (main[0] / 6 != main[main.length - 1] / 6)
			return null;
		HashMap<String, String> parent = new HashMap<>();
		parent.put(board, null);
		ArrayDeque<String> queue = new ArrayDeque<>();
		queue.add(board);
		while (!queue.isEmpty()) {
			String b = queue.poll();
			if (isFree(b)) {
				List<String[]> path = new ArrayList<>();
				for (String s = b; parent.get(s) != null; s = parent.get(s))
					path.add(0, new String[] { s, "" + movedCar(parent.get(s), s) });
				return path;
			}
			for (String next : nextBoards(b)) {
				if (!parent.containsKey(next)) {
					parent.put(next, b);
					queue.add(next);
				}
			}
		}
		return new ArrayList<>();
	}

	/** The car's cells in order, or null when they don't form one straight car 2 or 3 long. */
	static int[] cells(String b, char car) {
		int first = b.indexOf(car), last = b.lastIndexOf(car);
		int n = (int) b.chars().filter(c -> c == car).count();
		int step = (last - first) / Math.max(n - 1, 1);
		if (n < 2 || n > 3 || (step != 1 && step != 6) || first + step * (n - 1) != last
				|| (step == 1 && first / 6 != last / 6))
			return null;
		int[] cells = new int[n];
		for (int i = 0; i < n; i++) {
			cells[i] = first + i * step;
			if (b.charAt(cells[i]) != car)
				return null;
		}
		return cells;
	}

	static boolean isFree(String b) {
		int end = b.lastIndexOf('1');
		for (int i = end + 1; i % 6 != 0; i++) {
			if (b.charAt(i) != '0')
				return false;
		}
		return true;
	}

	static List<String> nextBoards(String b) {
		List<String> list = new ArrayList<>();
		for (char car : b.replace("0", "").chars().distinct().mapToObj(c -> (char) c).toArray(Character[]::new)) {
			int[] c = cells(b, car);
			int step = c[1] - c[0];
			for (int dir : new int[] { -1, 1 }) {
				for (int k = 1;; k++) {
					int head = dir < 0 ? c[0] - k * step : c[c.length - 1] + k * step;
					if (head < 0 || head >= 36 || (step == 1 && head / 6 != c[0] / 6) || b.charAt(head) != '0')
						break;
					char[] nb = b.toCharArray();
					for (int cell : c)
						nb[cell] = '0';
					for (int cell : c)
						nb[cell + dir * k * step] = car;
					list.add(new String(nb));
				}
			}
		}
		return list;
	}

	static int movedCar(String before, String after) {
		for (int i = 0; i < 36; i++) {
			if (before.charAt(i) != after.charAt(i)) {
				char c = before.charAt(i) != '0' ? before.charAt(i) : after.charAt(i);
				return Character.digit(c, 16);
			}
		}
		return 0;
	}
}
