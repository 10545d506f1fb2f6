/*
 * The start command (the host's part): runs the app as Android would, with Robolectric as the
 * host. Starts the server stand-in on 127.0.0.1, points the app's settings at it, starts the
 * manifest's launcher and shows every screen as text; reads commands from standard input:
 *   type <id> <text>   click <id>   press <text>   item <listId> <n>   pull <listId> down|up
 *   back   wait <ms>   show   quit   pick <file> (answers a picture picker)
 *   drag <id> <dy> (a finger drags dy px over the view)
 * Run: see README ("Start").
 */
package standin;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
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
				case "pick": // a picture picked in the picker the app opened
					host.answer(new Intent().setData(Uri.fromFile(new File(w[1]))));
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
				case "wait":
					host.pass(Long.parseLong(w[1]));
					break;
				case "quit":
					return;
				case "show":
				case "":
					break;
				default:
					System.out.println("commands: type <id> <text> | click <id> | press <text> | item <listId> <n> | pull <listId> down|up | pick <file> | drag <id> <dy> | back | wait <ms> | show | quit");
					continue;
				}
			} catch (RuntimeException e) {
				System.out.println("(" + e.getMessage() + ")");
			}
			System.out.print(host.screen());
		}
	}

	private static boolean prompt() {
		System.out.print("> ");
		System.out.flush();
		return true;
	}
}
