/*
 * The start command (the host's part): runs the app as Android would, with Robolectric as the
 * host. Starts the server stand-in on 127.0.0.1, points the app's settings at it, starts the
 * manifest's launcher and shows every screen as text; reads commands from standard input:
 *   type <id> <text>   click <id>   press <text>   item <listId> <n>   pull <listId> down|up
 *   back   wait <ms>   show   restart (closes every screen and starts the launcher again: the next start)
 *   server <module/action> <json> (a call from another device, e.g. a log-in elsewhere)   quit
 *   open <Activity> [name=value ...]   (a screen the app no longer links to; values: 12 int, 12L long,
 *                                       true/false, else text)
 *   contact <name> <number>            (adds a contact to the phone's address book)
 *   shake   (the phone, through its accelerometer)
 *   pick <file>   (the gallery answers the screen's picture request with that file)
 *   click <id> <n>   (the n-th, from 0, of the shown views with that id)
 *   item <listId> <n> <k>   (position n of the k-th, from 0, of the shown lists with that id)
 *   steps <n>                          (walks n strides: accelerometer readings)
 *   move <latitude> <longitude>        (the device's position, as the location stand-in and the system
 *                                       location service report it)
 *   screen off|on                      (the device's screen is switched off or on)
 *   swipe <pagerId> <n>                (a finger turns the pager to page n)
 *   drag <id> <dy>   (a finger moves dy pixels over the view, negative: up)
 * An "open" value <EntityClass>{json} passes an entity (of entity.response).
 * Run: see README ("Start").
 */
package standin;

import android.content.Intent;
import android.support.v4.view.ViewPager;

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
					if (w.length > 2) {
						host.click(w[1], Integer.parseInt(w[2]));
					} else {
						host.click(w[1]);
					}
					break;
				case "press":
					host.press(line.trim().substring(6));
					break;
				case "item":
					String[] n = w[2].split("\\s+");
					if (n.length > 1) {
						host.item(w[1], Integer.parseInt(n[0]), Integer.parseInt(n[1]));
					} else {
						host.item(w[1], Integer.parseInt(n[0]));
					}
					break;
				case "pull":
					host.pull(w[1], w.length > 2 && w[2].equals("down"));
					break;
				case "back":
					host.back();
					break;
				case "steps":
					host.walk(Integer.parseInt(w[1]));
					break;
				case "move":
					host.move(w[1], w[2]);
					break;
				case "swipe":
					((ViewPager) host.view(w[1])).setCurrentItem(Integer.parseInt(w[2]));
					host.settle();
					break;
				case "screen":
					host.app.sendBroadcast(new Intent(w[1].equals("off") ? Intent.ACTION_SCREEN_OFF : Intent.ACTION_SCREEN_ON));
					host.settle();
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
				case "open":
					host.open(intent(host, line));
					break;
				case "contact":
					host.contacts.add(w[1], w[2]);
					break;
				case "shake":
					host.shake();
					break;
				case "pick":
					host.pick(new File(w[1]));
					break;
				case "drag":
					host.drag(w[1], Integer.parseInt(w[2]));
					break;
				case "quit":
					return;
				case "show":
				case "":
					break;
				default:
					System.out.println("commands: type <id> <text> | click <id> [n] | press <text> | item <listId> <n> [k] | pull <listId> down|up | back | wait <ms> | show | restart | server <module/action> <json> | quit"
							+ " | open <Activity> [name=value ...] | contact <name> <number> | shake | steps <n> | move <lat> <lon> | screen off|on | swipe <pagerId> <n> | pick <file> | drag <id> <dy>");
					continue;
				}
			} catch (RuntimeException e) {
				System.out.println("(" + e.getMessage() + ")");
			}
			System.out.print(host.screen());
		}
	}

	private static Intent intent(Host host, String line) {
		String[] w = line.trim().split("\\s+");
		Intent intent;
		try {
			intent = new Intent(host.app, Class.forName("com.cydatix.hzty.activity." + w[1]));
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException("no activity " + w[1]);
		}
		for (int i = 2; i < w.length; i++) {
			String name = w[i].substring(0, w[i].indexOf('='));
			String value = w[i].substring(w[i].indexOf('=') + 1);
			if (value.matches("-?\\d+L")) {
				intent.putExtra(name, Long.parseLong(value.substring(0, value.length() - 1)));
			} else if (value.matches("-?\\d+")) {
				intent.putExtra(name, Integer.parseInt(value));
			} else if (value.equals("true") || value.equals("false")) {
				intent.putExtra(name, Boolean.parseBoolean(value));
			} else if (value.matches("\\w+\\{.*")) { // an entity: <EntityClass>{json}
				String type = value.substring(0, value.indexOf('{'));
				try {
					intent.putExtra(name, (Serializable) JSON.parseObject(value.substring(type.length()),
							Class.forName("com.cydatix.hzty.entity.response." + type)));
				} catch (ClassNotFoundException e) {
					throw new IllegalArgumentException("no entity " + type);
				}
			} else {
				intent.putExtra(name, value);
			}
		}
		return intent;
	}

	private static boolean prompt() {
		System.out.print("> ");
		System.out.flush();
		return true;
	}
}
