/*
 * The start command (the host's part): runs the app as Android would, with Robolectric as the
 * host. Starts the server stand-in on 127.0.0.1, points the app's settings at it, starts the
 * manifest's launcher and shows every screen as text; reads commands from standard input:
 *   type <id> <text>   click <id>   press <text>   item <listId> <n>   pull <listId> down|up
 *   back   wait <ms>   show   restart (closes every screen and starts the launcher again: the next start)
 *   server <module/action> <json> (a call from another device, e.g. a log-in elsewhere)   quit
 *   open <Activity> [name=value ...]   pick <file>   drag <id> <dy> (a finger drags dy px over the view)
 * "open" starts a screen the running app no longer links to, with the extras its old starter
 * passed: true/false, whole numbers (long) or text; an entity as <EntityClass>{json}. "pick"
 * answers the app's last gallery/camera request with that file.
 * Run: see README ("Start").
 */
package standin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void run() throws Exception {
		Host host = new Host();
		host.launch();
		System.out.print(host.screen());
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while (prompt() && (line = in.readLine()) != null) {
			String[] w = line.trim().split("\\s+", 3);
			try {
				switch (w[0]) {
				case "type":
					host.type(w[1], w.length > 2 ? w[2] : "");
					break;
				case "click":
					host.click(w[1]);
					break;
				case "press":
					host.press(line.trim().substring(6));
					break;
				case "drag":
					host.drag(w[1], Integer.parseInt(w[2]));
					break;
				case "item":
					host.item(w[1], Integer.parseInt(w[2]));
					break;
				case "pull":
					host.pull(w[1], w.length > 2 && w[2].equals("down"));
					break;
				case "back":
					host.back();
					break;
				case "open":
					host.open(intent(host, line.trim().split("\\s+")));
					break;
				case "pick":
					host.answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(w[1]))));
					break;
				case "wait":
					host.pass(Long.parseLong(w[1]));
					break;
				case "restart":
					for (int i = host.stack.size() - 1; i >= 0; i--) {
						host.stack.get(i).get().finish();
					}
					host.settle();
					host.launch();
					break;
				case "server":
					System.out.println(host.server.dispatch(w[1], w.length > 2 ? w[2] : ""));
					continue;
				case "quit":
					return;
				case "show":
				case "":
					break;
				default:
					System.out.println("commands: type <id> <text> | click <id> | press <text> | item <listId> <n> | pull <listId> down|up | back | wait <ms> | show | restart | server <module/action> <json> | open <Activity> [name=value ...] | pick <file> | drag <id> <dy> | quit");
					continue;
				}
			} catch (RuntimeException e) {
				System.out.println("(" + e.getMessage() + ")");
			}
			System.out.print(host.screen());
		}
	}

	private static Intent intent(Host host, String[] w) {
		Intent intent = new Intent().setClassName(host.app, "com.cydatix.hzty.activity." + w[1]);
		for (int i = 2; i < w.length; i++) {
			String name = w[i].substring(0, w[i].indexOf('='));
			String value = w[i].substring(name.length() + 1);
			if (value.equals("true") || value.equals("false")) {
				intent.putExtra(name, Boolean.parseBoolean(value));
			} else if (value.matches("-?\\d+")) {
				intent.putExtra(name, Long.parseLong(value));
			} else if (value.matches("\\w+\\{.*")) {
				String type = value.substring(0, value.indexOf('{'));
				intent.putExtra(name, (Serializable) JSON.parseObject(value.substring(type.length()), entity(type)));
			} else {
				intent.putExtra(name, value);
			}
		}
		return intent;
	}

	private static Class<?> entity(String name) {
		for (String pkg : new String[] { "entity.response.", "entity.request.", "entity." }) {
			try {
				return Class.forName("com.cydatix.hzty." + pkg + name);
			} catch (ClassNotFoundException e) {
				// next package
			}
		}
		throw new IllegalArgumentException("no entity " + name);
	}

	private static boolean prompt() {
		System.out.print("> ");
		System.out.flush();
		return true;
	}
}
