/*
 * Builds a word-by-person count matrix for the SVD view from text read from a URL. parseInput
 * clears all state and then splits each line into records. It groups messages by sender name in
 * people and collects every lowercased token of three or more characters in words.
 * getTermDocMatrix must run after parseInput. It numbers words and people in map iteration order,
 * registers each one as a Topic or an Item under that number, and counts each person's tokens into
 * the matrix cell for that word and person.
 */
package data;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

public class ParserSVD extends Parser{

	/**
	 * Counter that gives each new sender an id in arrival order; makePersonList later replaces
	 * these ids with array indexes.
	 */
	private int baseId = 0;
	/**
	 * Senders keyed by the exact parsed name string, so all posts from one name go to one Person.
	 */
	private HashMap<String, Person> people = new HashMap<String, Person>();
	/**
	 * Distinct lowercased tokens; a repeated token puts a fresh Word in its place, and ids are
	 * only assigned later in makeWordList.
	 */
	private HashMap<String, Word> words = new HashMap<String, Word>();

	
	public ParserSVD(){

		topics = new HashMap<Integer, Topic>();
		items = new HashMap<Integer, Item>();

		maxTopicConnections = 0;
		// Minimums start at a large value so that the first real count lowers them.
		minTopicConnections = 1000000;
		maxTopicFreq = 0;
		minTopicFreq = 1000000;

		maxItemConnections = 0;
		minItemConnections = 1000000;
		maxItemFreq = 0;
		minItemFreq = 1000000;

	}
	
	
	public double[][] getTermDocMatrix(){
				
		System.out.println("before word list");
		// Words are numbered first so that each Word's id is a valid row index when the counting
		// loop reads it.
		Word W[] = makeWordList();
		System.out.println("before person list");		
		Person P[] = makePersonList();
		System.out.println("After maker person " + topics.size());
		// Rows are words and columns are people.
		double A[][] = new double[W.length][P.length];
		
		System.out.println("TermDoc " + topics.size());
		System.out.println("Constructing Matrix of size " + W.length + " "
				+ P.length);
		for (int i = 0; i < W.length; i++) {
			for (int j = 0; j < P.length; j++) {
				A[i][j] = 0;
			}
		}
		for (int j = 0; j < P.length; j++) {
			Iterator it = P[j].pWords.iterator();
			while (it.hasNext()) {
				String word = (String) it.next();
				Word wordObj = words.get(word);
				// Counts occurrences across all of a person's messages, not just presence: a
				// person who wrote "cat" twice gets 2 in that cell.
				A[wordObj.id][j]++;

			}
		}

		return A;
	}

	@Override
	public boolean isParserNSF() {
		return false;
	}

	@Override
	public boolean isParserTwit() {
		return false;
	}

	@Override
	public boolean isParserFB() {
		return false;
	}

	@Override
	public boolean isParserSVD() {
		return true;
	}

	@Override
	public double getMaxProb() {
		return 0.0;
	}

	@Override
	public double getMinProb() {
		return 0.0;
	}
	
	private class Word {
		int id;
		String name;
		
		Word(String name) {
			this.name = name;
		}
	}

	private class Person {
		int id;
		String name;
		ArrayList pWords;
		ArrayList posts;

		Person(String name, String message, int id) {
			this.name = name;
			this.id = id;
			pWords = new ArrayList();
			posts = new ArrayList();

		}

		/**
		 * Keeps the raw message in posts, then lowercases it and splits on whitespace and
		 * punctuation. For "Hi, the cat!" the tokens are hi, the and cat; only the and cat are
		 * kept, because hi has two characters.
		 */
		void addWords(String message) {
			posts.add(message);
			message = message.toLowerCase();
			StringTokenizer st = new StringTokenizer(message,
					"\t \n ? + ! . , / \\ ; - : ) ( \"");
			while (st.hasMoreTokens()) {
				String curWord = st.nextToken();
				if (curWord.length() > 2) {
					pWords.add(curWord);
					
					words.put(curWord, new Word(curWord));
				}
			}
		}
	}

	@Override
	public boolean parseInput(String url) {
		System.out.println("Entering Parse Input");
		// Clearing all four maps keeps a second call from mixing in records from an earlier page.
		people.clear();
		words.clear();
		topics.clear();
		items.clear();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				new URL(url).openStream()))) {

			String inputLine;

			while ((inputLine = in.readLine()) != null) {
				System.out.println("Entering Input to Objects");
				inputToObjects(inputLine);
				System.out.println("Exiting Input to Objects");
			}

			// A page with no word to count leaves no matrix for the SVD, so it fails as well.
			System.out.println("returning " + !words.isEmpty());
			return !words.isEmpty();
		} catch (IOException e) {
			System.out.println(e);
		}
		System.out.println("returning false");
		return false;
	}

	void inputToObjects(String input) {
		// Each piece after the first holds one "from": record; the first is the text before it. The
		// fixed offsets below depend on that layout.
		String[] persons = input.split("\"from\":");
		System.out.println("Number of People " + persons.length);
		for (int i = 1; i < persons.length; i++) {

			// Drops a fixed nine leading characters and the final character of the piece; the name
			// then runs up to the next double quote.
			String name = persons[i].substring(9, persons[i].length() - 1);
			String message = name;
			int endQuote = name.indexOf("\"");
			name = name.substring(0, endQuote);

			message = message.substring(endQuote + 1, message.length() - 1);
			// A message is only taken when the message key appears after the first character of
			// the remainder; otherwise the piece is skipped.
			endQuote = message.indexOf("\"message\":");

			if (endQuote > 0)// valid object
			{
				message = message.substring(endQuote, message.length() - 1);
				// Skips the ten-character key plus one more character and drops the final
				// character; the message then ends at the first quote followed by a comma.
				message = message.substring(11, message.length() - 1);
				endQuote = message.indexOf("\",");
				if (endQuote > 0)// valid message
				{
					message = message.substring(0, endQuote);

					// The first message from a name creates its Person; later messages add to it.
					if (!people.containsKey(name)) {
						people.put(name, new Person(name, message, baseId++));
					}
					people.get(name).addWords(message);
				}
			}
		}
	}

	Word[] makeWordList() {
		int id = 0;
		System.out.println("words size " + words.size());
		Word[] W = new Word[words.size()];
		Iterator wordit = words.entrySet().iterator();
		while (wordit.hasNext()) {
			Map.Entry<String, Word> me = (Map.Entry) wordit.next();
			Word w = me.getValue();
			w.id = id++;
			W[w.id] = w;
			// Topic ids equal matrix row numbers, so a row index of the matrix can be used as a
			// topic id.
			topics.put(w.id, new Topic(w.id, w.name));
		}

		return W;
	}

	Person[] makePersonList() {
		int id = 0;
		Person[] P = new Person[people.size()];
		Iterator personit = people.entrySet().iterator();
		while (personit.hasNext()) {
			Map.Entry me = (Map.Entry) personit.next();
			Person p = (Person) me.getValue();
			// Replaces the arrival id with the array index so that Item ids match matrix columns.
			p.id = id++;
			P[p.id] = p;
		
			items.put(p.id, new Item(p.id, p.name, p.posts));
		}
		return P;
	}

		
}
