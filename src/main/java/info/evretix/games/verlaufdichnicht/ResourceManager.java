package info.evretix.games.verlaufdichnicht;

import info.evretix.games.graphics.Animation;
import info.evretix.games.graphics.ScreenManager;
import info.evretix.games.graphics.Sprite;
import info.evretix.games.tilegames.PlayerProgressBar;
import info.evretix.games.tilegames.TileMap;
import info.evretix.games.tilegames.TileMapRenderer;
import info.evretix.games.tilegames.sprites.Answer;
import info.evretix.games.tilegames.sprites.Creature;
import info.evretix.games.tilegames.sprites.Player;
import info.evretix.games.tilegames.sprites.PowerUp;
import info.evretix.games.tilegames.sprites.Question;
import info.evretix.games.tilegames.sprites.QuestionAnswer;
import info.evretix.games.tilegames.sprites.QuestionAnswerPoints;

import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Random;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

/**
 * The ResourceManager class loads and manages tile Images and "Sprite"
 * Animations.
 */
public class ResourceManager {

	/** Image Path **/
	public static String IMAGE_PATH = "images/";

	public static String MAP_PATH = "maps/";
	private static String QUESTION_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private static String ANSWER_CHARS = QUESTION_CHARS.toLowerCase();
	private static char PLAYER_CHAR = '@';
	private static String POWER_UPS = "*!#$%^&~?";
	private static Random rand = new Random();

	public static String SET_PATH = "sets/";
	/**
	 * chars describing various tile images
	 **/
	private static String TILE_CHARS = "0123456789<>()[]{}|/\\-_=+";
	/** container painted over the frame **/
	private Container container;
	/**
	 * the current Game
	 **/
	private int currentGame;
	/** Elements that create power ups at frame drawing **/
	private Map extraSprites;
	/**
	 * the games configured
	 **/
	protected List games;
	/**
	 * our Player Progress bar
	 **/
	private PlayerProgressBar playerProgressBar;
	/**
	 * The Sprite that represents the Player
	 */
	private Player playerSprite;
	private Map questionAnswers;
	private List questionAnswerSet;
	private List usedQuestionAnswers;
	/**
	 * the levels
	 **/
	protected List stepKeys;
	/**
	 * the Tile Images
	 **/
	private Map tiles;
	/**
	 * The screen manager used to create compatible images
	 */
	private ScreenManager screen;

	/**
	 * creates a new ResourceManager with the specified ScreenManager.
	 */
	public ResourceManager(ScreenManager screen) {
		this.screen = screen;
		// create repositories
		games = new ArrayList();
		stepKeys = new ArrayList();
		// mark level as not initialized
		currentGame = -1;

		// load the needed resources
		loadProperties();
		loadTileImages();
		loadPlayerSprites();
		loadExtraSprites();
	}

	/**
	 * Adapt the questions with answers in display and position. The Elements
	 * are added with appropriate positions to the referenced map
	 * 
	 * @param map
	 *            TileMap to which questions and answers are added
	 */
	private void addAnswerQuestionsToMap(TileMap map) {
		Iterator it = questionAnswers.keySet().iterator();
		while (it.hasNext()) {
			Character ch = (Character) it.next();
			QuestionAnswerPoints qap = (QuestionAnswerPoints) questionAnswers
					.get(ch);
			if (qap != null && qap.isComplete()) {
				// nextInt throws IllegalArgumentException on an empty set, so the question set
				// must hold at least one unused entry for every complete letter group on the map.
				// The entry drawn is moved to usedQuestionAnswers so no later group on this map
				// gets it again.
				int pos = rand.nextInt(questionAnswerSet.size());
				QuestionAnswer qa = (QuestionAnswer) questionAnswerSet
						.get(pos);
				usedQuestionAnswers.add(qa);
				questionAnswerSet.remove(pos);
				Question question = new Question(qa.getQuestion());
				int i = 0;
				QuestionAnswerPoints.Point point;
				while ((point = qap.getQuestion(i)) != null) {
					// Each question position gets its own clone, so the sprites added to the map
					// never share one position. The first pass clones the base too.
					question = (Question) question.clone();
					// The sprite is centred across its tile and its bottom sits on the tile's
					// bottom edge. With 64-pixel tiles and a 40-pixel-wide sprite, x is the tile's
					// left edge plus 12.
					question
							.setX(TileMapRenderer.tilesToPixels(point.x)
									+ (TileMapRenderer.tilesToPixels(1) - question
											.getWidth()) / 2);
					question.setY(TileMapRenderer.tilesToPixels(point.y + 1)
							- question.getHeight());
					map.addSprite(question);
					i++;
				}
				String[] answers = qa.getAnswers();
				List answerPoints = qap.getAnswers();
				// Exactly three answers are placed, so qa must carry at least three answers and
				// the group at least three answer points. Index 0 is always the one passed as
				// correct (the third Answer argument).
				for (i = 0; i < 3; i++) {
					Answer answer = new Answer(answers[i], qa, (i == 0));
					pos = rand.nextInt(answerPoints.size());
					answer
							.setX(TileMapRenderer.tilesToPixels(qap
									.getAnswer(pos).x)
									+ (TileMapRenderer.tilesToPixels(1) - answer
											.getWidth()) / 2);
					answer.setY(TileMapRenderer.tilesToPixels(qap.getAnswer(
							pos).y + 1)
							- answer.getHeight());
					// Each chosen point is removed from answerPoints, so no two answers land on
					// the same tile.
					answerPoints.remove(pos);
					map.addSprite(answer);
				}
			} else {
				System.err.println("QuestionAnswerPoints not complete: "
						+ qap.toString());
			}
		}
	}

	/**
	 * Sets the Player in the map at a standard location. Any other Player is
	 * replaced.
	 * 
	 * @param map
	 *            Map on which the player is placed
	 */
	private void addPlayer(TileMap map) {
		addPlayer(map, 2, 0);
	}

	/**
	 * Sets the Player in the map at a specified location. Any other Player is
	 * replaced.
	 * 
	 * @param map
	 *            Map on which the player is placed
	 * @param x
	 *            x of tile
	 * @param y
	 *            y of tile
	 */
	private void addPlayer(TileMap map, int x, int y) {
		// Same placement rule as for questions: centred across the tile, feet on the tile's bottom
		// edge. The one Player instance is reused and moved, never cloned, so a map has a single
		// player.
		// The standing animation first, since its size places the player (a dead one is lying).
		playerSprite.initAnim();
		playerSprite.setX(TileMapRenderer.tilesToPixels(x)
				+ (TileMapRenderer.tilesToPixels(1) - playerSprite.getWidth())
				/ 2);
		playerSprite.setY(TileMapRenderer.tilesToPixels(y + 1)
				- playerSprite.getHeight());
		playerSprite.setVelocityX(0);
		playerSprite.setVelocityY(0);
		// currentGame must already be set by nextGame or setGame; while it is still -1, games.get
		// throws.
		playerSprite.setTime(((GameResource) games.get(currentGame)).playerTime);
		playerSprite.setState(Creature.STATE_NORMAL);
		map.setPlayer(playerSprite);
	}

	/**
	 * Adds a Sprite to the specified TileMap at the given tolocation
	 * 
	 * @param map
	 *            TileMap where Sprite is added
	 * @param hostSprite
	 *            Sprite to add
	 * @param tileX
	 *            x location of tile
	 * @param tileY
	 *            y location of tile
	 */
	private void addSprite(TileMap map, Sprite hostSprite, int tileX, int tileY) {
		if (hostSprite != null) {
			// clone the sprite from the "host"
			Sprite sprite = (Sprite) hostSprite.clone();
			// center the sprite
			sprite
					.setX(TileMapRenderer.tilesToPixels(tileX)
							+ (TileMapRenderer.tilesToPixels(1) - sprite
									.getWidth()) / 2);
			// Unlike players and questions, extra sprites are centred vertically as well as
			// horizontally.
			sprite.setY(TileMapRenderer.tilesToPixels(tileY)
					+ (TileMapRenderer.tilesToPixels(1) - sprite.getHeight())
					/ 2);
			// add it to the map
			map.addSprite(sprite);
		}
	}

	/**
	 * Creates an animation from the given series of images.
	 * 
	 * @param images
	 * @param pause
	 */
	private Animation createAnim(Image[] images, int pause) {
		Animation anim = new Animation();

		for (int i = 0; i < images.length; i++)
			anim.addFrame(images[i], pause);

		return anim;
	}

	/**
	 * gt the image scaled by height and width
	 * 
	 * @param image
	 *            base image to scale
	 * @param x
	 *            scale ratio in x direction - positive numbers make image wider
	 *            negative numbers horizontally flipps the image
	 * @param y
	 *            scale ratio in y direction - positive numbers make image
	 *            higher negative numbers vertically flip the image
	 * @return image scaled by x and y ratio
	 */
	protected static Image getScaledImage(Image image, float x, float y) {
		// set up the transform
		AffineTransform transform = new AffineTransform();
		transform.scale(x, y);
		// For a negative ratio the image is first shifted by its full width or height, and the
		// negative scale then maps it back into positive space. With width 40 and x = -1, pixel 0
		// goes to 40 and pixel 40 goes to 0. For a positive ratio the shift is 0.
		int xi = (x > 0 ? 1 : -1);
		int yi = (y > 0 ? 1 : -1);
		transform.translate((xi - 1) * image.getWidth(null) / 2,
				(yi - 1) * image.getHeight(null) / 2);

		// create a transparent (not translucent) image
		Image newImage = new BufferedImage((int) (image.getWidth(null) * Math
				.abs(x)), (int) (image.getHeight(null) * Math.abs(y)),
				Transparency.BITMASK);

		// draw the transformed image
		Graphics2D g = (Graphics2D) newImage.getGraphics();
		g.drawImage(image, transform, null);
		g.dispose();

		return newImage;
	}

	/**
	 * Collects a question (upper case) or answer (lower case) position under
	 * its lower case character.
	 */
	private void gatherAnswerQuestion(Character aqChar, int tileX, int tileY) {
		char ch = aqChar.charValue();
		// Questions (upper case) and answers (lower case) are grouped under the lower-case letter,
		// so 'A' and 'a' belong together.
		char lch;
		if (Character.isLowerCase(ch))
			lch = ch;
		else
			lch = Character.toLowerCase(ch);
		QuestionAnswerPoints qap = (QuestionAnswerPoints) questionAnswers
				.get(new Character(lch));
		if (qap == null) {
			qap = new QuestionAnswerPoints();
		}
		if (Character.isLowerCase(ch)) {
			qap.addAnswer(tileX, tileY);
		} else {
			qap.addQuestion(tileX, tileY);
		}
		// The group is put back on every call so that a newly created group is stored.
		questionAnswers.put(new Character(lch), qap);
	}

	/**
	 * gets an image form the image path.
	 */
	public static Image loadImage(String name) {
		String filename = IMAGE_PATH + name;
		URL url = ResourceManager.class.getResource(filename);
		if (url == null) {
			System.err.println("Cannot find url: " + filename);
			return null;
		}
		ImageIcon imgIc = new ImageIcon(url);
		if (imgIc == null) {
			System.err.println("Cannot load image: " + url);
			return null;
		}
		return imgIc.getImage();
	}

	/**
	 * Gets the background image
	 */
	public Image getBackgroundImage() {
		return loadImage("background.png");
	}

	/**
	 * Gets the background image scaled to the given size
	 */
	public Image getBackgroundImage(int width, int height) {
		Image img = this.getBackgroundImage();
		if (img != null) {
			int imgWidth = img.getWidth(null);
			int imgHeight = img.getHeight(null);
			// The ratios stretch the image to exactly the requested size. For example, 800x600 to
			// 1024x768 gives 1.28 in both directions; the aspect ratio is not kept.
			img = getScaledImage(img, ((float) width / imgWidth),
					((float) height / imgHeight));
		}
		return img;
	}

	/**
	 * Gets the background tile image
	 */
	public Image getBackgroundTile() {
		return loadImage("background_tile.png");
	}

	/**
	 * return a flipped (inverted) copy of the given
	 */
	public Image getFlippedImage(Image image) {
		return getScaledImage(image, 1, -1);
	}

	/**
	 * gets a a lying down Image of the base image
	 * 
	 * @param image
	 *            base image to lie down, assumes the image to stand upright
	 * @return rotated image
	 */
	public Image getLyingImage(Image image) {
		// set up the transform
		AffineTransform transform = new AffineTransform(0, 1, -1, 0, image
				.getHeight(null), 0);

		// create a transparent (not translucent) image
		Image newImage = new BufferedImage(image.getHeight(null), image
				.getWidth(null), Transparency.BITMASK);

		// draw the transformed image
		Graphics2D g = (Graphics2D) newImage.getGraphics();
		g.drawImage(image, transform, null);
		g.dispose();

		return newImage;
	}

	public long getPlayerTime() {
		return playerSprite.getTime();
	}

	private List getQuestionAnswers(short type) {
		ArrayList list = new ArrayList();
		Iterator it = usedQuestionAnswers.iterator();
		while (it.hasNext()) {
			QuestionAnswer qa = (QuestionAnswer) it.next();
			// The type is worked out from the answer the player gave to each question used on the
			// current map.
			if (qa.getAnswerTypeOf(playerSprite) == type)
				list.add(qa);
		}
		return list;
	}

	public List getWrongQuestionAnswers() {
		return getQuestionAnswers(QuestionAnswer.WRONG);
	}

	public List getCorrectQuestionAnswers() {
		return getQuestionAnswers(QuestionAnswer.CORRECT);
	}

	/**
	 * Gets the current map.
	 */
	public TileMap getMap() {
		// Every call reloads the map from its file and draws fresh questions.
		GameResource thisGame = (GameResource) games.get(currentGame);
		TileMap map = null;
		try {
			map = loadMap(thisGame.map, thisGame.set);
		} catch (IOException e) {
			System.err.println(e.toString());
			System.exit(1);
		}
		return map;
	}

	/**
	 * returns a flipped (mirror) copy of the given image.
	 */
	public Image getMirrorImage(Image image) {
		return getScaledImage(image, -1, 1);
	}

	private void loadExtraSprites() {
		extraSprites = new HashMap();
		// Every power-up char is pre-seeded with null, so the containsKey guards below accept only
		// characters from POWER_UPS. A char left null, like '&', is still recognised by loadMap
		// but places nothing, because addSprite skips null hosts.
		for (int i = 0; i < POWER_UPS.length(); i++) {
			extraSprites.put(new Character(POWER_UPS.charAt(i)), null);
		}
		// goal
		Animation anim = new Animation();
		Character ch;
		// The frames play 1-2-3-2, so the loop swings back and forth instead of jumping from frame
		// 3 to frame 1.
		anim.addFrame(loadImage("zielbuch1.png"), 500);
		anim.addFrame(loadImage("zielbuch2.png"), 500);
		anim.addFrame(loadImage("zielbuch3.png"), 500);
		anim.addFrame(loadImage("zielbuch2.png"), 500);
		ch = new Character('*');
		if (extraSprites.containsKey(ch)) {
			Object old = extraSprites.put(ch, new PowerUp.Goal(anim));
			if (old != null) {
				System.err.println("Overwritten power-up character: " + ch);
			}
		}
		// fancy
		anim = new Animation();
		anim.addFrame(loadImage("sonnenblume1.png"), 500);
		anim.addFrame(loadImage("sonnenblume2.png"), 500);
		anim.addFrame(loadImage("sonnenblume1.png"), 500);
		anim.addFrame(loadImage("sonnenblume4.png"), 500);
		ch = new Character('#');
		if (extraSprites.containsKey(ch)) {
			Object old = extraSprites.put(ch, new PowerUp.Fancy(anim));
			if (old != null) {
				System.err.println("Overwritten power-up character: " + ch);
			}
		}
		// trap door
		anim = new Animation();
		anim.addFrame(loadImage("birke.png"), 100000);
		ch = new Character('?');
		if (extraSprites.containsKey(ch)) {
			Object old = extraSprites.put(ch, new PowerUp.TrapDoor(anim));
			if (old != null) {
				System.err.println("Overwritten power-up character: " + ch);
			}
		}
		// river vertical bridge
		anim = new Animation();
		anim.addFrame(loadImage("flussvertikalbruecke.png"), 2000);
		ch = new Character('~');
		if (extraSprites.containsKey(ch)) {
			Object old = extraSprites.put(ch, new Sprite(anim));
			if (old != null) {
				System.err.println("Overwritten power-up character: " + ch);
			}
		}
		// river horizontal bridge
		anim = new Animation();
		anim.addFrame(loadImage("flusshorizontalbruecke.png"), 2000);
		ch = new Character('^');
		if (extraSprites.containsKey(ch)) {
			Object old = extraSprites.put(ch, new Sprite(anim));
			if (old != null) {
				System.err.println("Overwritten power-up character: " + ch);
			}
		}
		// mushroom red
		anim = new Animation();
		anim.addFrame(loadImage("fliegenpilz.png"), 2000);
		ch = new Character('$');
		if (extraSprites.containsKey(ch)) {
			Object old = extraSprites.put(ch, new PowerUp.TimeUp(anim, -5000));
			if (old != null) {
				System.err.println("Overwritten power-up character: " + ch);
			}
		}
		// mushroom yellow
		anim = new Animation();
		anim.addFrame(loadImage("pilze.png"), 2000);
		ch = new Character('!');
		if (extraSprites.containsKey(ch)) {
			Object old = extraSprites.put(ch, new PowerUp.TimeUp(anim, 5000));
			if (old != null) {
				System.err.println("Overwritten power-up character: " + ch);
			}
		}
		// Elk
		Image[][] images = new Image[4][];
		images[0] = new Image[] { loadImage("elch1.png"),
				loadImage("elch2.png"), loadImage("elch3.png"),
				loadImage("elch4.png"), loadImage("elch5.png"),
				loadImage("elch6.png") };
		images[1] = new Image[images[0].length];
		images[2] = new Image[images[0].length];
		images[3] = new Image[images[0].length];
		for (int i = 0; i < images[0].length; i++) {
			images[1][i] = getMirrorImage(images[0][i]);
			images[2][i] = getLyingImage(images[0][i]);
			// The third and fourth animations share the same lying frames; there is no mirrored
			// lying set. The same holds for the player.
			images[3][i] = images[2][i];
		}
		Animation[] creatureAnim = new Animation[4];
		for (int i = 0; i < 4; i++) {
			creatureAnim[i] = createAnim(images[i], 200);
		}
		Creature sprite = new Creature.Blocker(creatureAnim[0],
				creatureAnim[1], creatureAnim[2], creatureAnim[3]);
		sprite.setMaxSpeed(.05f);
		ch = new Character('%');
		if (extraSprites.containsKey(ch)) {
			Object old = extraSprites.put(ch, sprite);
			if (old != null) {
				System.err.println("Overwritten extra sprite character: " + ch);

			}
		}
	}

	/**
	 * Loads the specified map.
	 */
	private TileMap loadMap(String mapName, String setName) throws IOException {
		// The question set is reloaded and usedQuestionAnswers is cleared for every map. Correct
		// and wrong lists therefore only ever cover the most recently loaded map.
		this.loadQuestionSet(getClass().getResource(SET_PATH + setName));
		HashSet questionChars = new HashSet();
		HashSet answerChars = new HashSet();
		for (int i = 0; i < QUESTION_CHARS.length(); i++)
			questionChars.add(new Character(QUESTION_CHARS.charAt(i)));
		for (int i = 0; i < ANSWER_CHARS.length(); i++)
			answerChars.add(new Character(ANSWER_CHARS.charAt(i)));
		BufferedReader reader;
		List lines = new ArrayList();
		int width = 0;
		int height = 0;
		URL url = ResourceManager.class.getResource(MAP_PATH + mapName);
		InputStream is;
		// A missing map or an unreadable map is an IOException, and getMap turns that into a
		// process exit.
		if (url == null)
			throw new IOException("Cannot open file: " + MAP_PATH + mapName);
		if ((is = url.openStream()) == null)
			throw new IOException("Cannot open url: " + url);
		reader = new BufferedReader(new InputStreamReader(is));
		while (true) {
			String line;
			if ((line = reader.readLine()) == null)
				break;
			// add every line except for comments
			if (!line.startsWith("#")) {
				lines.add(line);
				width = Math.max(width, line.length());
			}
		}
		reader.close();
		height = lines.size();
		questionAnswers = new HashMap();
		// parse the lines to create a TileEngine
		TileMap newMap = new TileMap(width, height);
		boolean playerOnMap = false;
		for (int y = 0; y < height; y++) {
			String line = (String) lines.get(y);
			for (int x = 0; x < line.length(); x++) {
				Character ch = new Character(line.charAt(x));
				// Priority is player, tile, extra sprite, answer, question. If several '@' are
				// present, the last one decides the player position.
				if (ch.equals(new Character(PLAYER_CHAR))) {
					playerOnMap = true;
					addPlayer(newMap, x, y);
				} else if (tiles.containsKey(ch)) {
					// Tile Image
					newMap.setTile(x, y, (Image) tiles.get(ch));
				} else if (extraSprites.containsKey(ch)) {
					// Power up, goal or fancy
					addSprite(newMap, (Sprite) extraSprites.get(ch), x, y);
				} else if (answerChars.contains(ch)) {
					// Answer
					gatherAnswerQuestion(ch, x, y);
				} else if (questionChars.contains(ch)) {
					// Question
					gatherAnswerQuestion(ch, x, y);
				} else if (!ch.equals(new Character(' '))) {
					System.err.println("Unknown character: " + ch);
				}
			}
		}
		// With no '@' on the map the player starts at tile (2, 0).
		if (!playerOnMap)
			addPlayer(newMap);
		addAnswerQuestionsToMap(newMap);
		// A full background image takes precedence, and the tiled background is only used when
		// background.png cannot be found.
		Image img = this.getBackgroundImage();
		if (img != null)
			newMap.setBackground(img);
		else {
			img = this.getBackgroundTile();
			if (img != null)
				newMap.setBackgroundByTile(img);
		}
		return newMap;
	}

	/**
	 * loads the graphics for the Player and set up the Player Sprite.
	 */
	public void loadPlayerSprites() {
		Image[][] images = new Image[4][];
		images[0] = new Image[] {
				loadImage("gamenisse1.png"),
				loadImage("gamenisse2.png"),
				loadImage("gamenisse3.png"),
				loadImage("gamenisse4.png"), loadImage("gamenisse5.png"),
				loadImage("gamenisse6.png") };
		images[1] = new Image[images[0].length];
		images[2] = new Image[images[0].length];
		images[3] = new Image[images[0].length];
		for (int i = 0; i < images[0].length; i++) {
			images[1][i] = getMirrorImage(images[0][i]);
			images[2][i] = getLyingImage(images[0][i]);
			images[3][i] = images[2][i];
		}
		Animation[] playerAnim = new Animation[4];
		for (int i = 0; i < 4; i++) {
			playerAnim[i] = createAnim(images[i], 80);
		}
		playerSprite = new Player(playerAnim[0], playerAnim[1], playerAnim[2],
				playerAnim[3]);
		playerSprite.setMaxVelocityX(.32f);
		playerSprite.setAccelerationX(.0007f);
		playerSprite.setMaxVelocityY(.32f);
		playerSprite.setAccelerationY(.0007f);
	}

	private void loadProperties() {
		ResourceBundle bundle = ResourceBundle
				.getBundle("info.evretix.games.verlaufdichnicht.verlaufDichNicht");
		int step = 0;
		while (true) {
			step++;
			String key;
			StringTokenizer st;
			try {
				// Steps are read as stufe1, stufe2, ... and reading stops at the first step whose
				// key or list is missing, so later steps after a gap are ignored.
				key = bundle.getString("stufe" + step + ".Key");
				st = new StringTokenizer(bundle.getString("stufe" + step), ",");
			} catch (MissingResourceException e) {
				System.err.println("Last Step: " + (step - 1));
				return;
			}
			stepKeys.add(key);
			while (st.hasMoreTokens()) {
				String gameName = st.nextToken();
				GameResource game = new GameResource();
				game.step = step;
				try {
					// A game with no display name property uses its id as the name.
					game.name = bundle.getString(gameName);
				} catch (MissingResourceException e) {
					game.name = gameName;
				}
				try {
					game.description = bundle.getString(gameName
							+ ".Description");
					game.map = bundle.getString(gameName + ".Map");
					game.set = bundle.getString(gameName + ".Set");
					// A non-numeric PlayerTime throws NumberFormatException out of the
					// constructor; it is not caught here.
					game.playerTime = (new Integer(bundle.getString(gameName
							+ ".PlayerTime"))).intValue();
					// Any language value other than "NO" becomes DE.
					game.language = (bundle.getString(gameName + ".Language")
							.equals("NO") ? GameResource.NO : GameResource.DE);
				} catch (MissingResourceException e) {
					// properties are not complete - sent error later
				}
				if (game.isComplete())
					games.add(game);
				else {
					System.err.println("Game " + gameName + " not complete: "
							+ game.toString());
				}
			}
		}
	}

	private void loadQuestionSet(URL url) {
		questionAnswerSet = new ArrayList();
		usedQuestionAnswers = new ArrayList();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					url.openStream(), "iso8859-1"));
			String line;
			while ((line = reader.readLine()) != null) {
				// Trimming first means indented '#' lines are also skipped as comments.
				line = line.trim();
				if (!line.startsWith("#") && (line.length() >= 1)) {
					StringTokenizer st = new StringTokenizer(line, "\t");
					if (st.countTokens() >= 5) {
						questionAnswerSet.add(new QuestionAnswer(st
								.nextToken(), st.nextToken(), st.nextToken(), st
								.nextToken(), st.nextToken()));
					} else {
						System.err.println("not enough elements in line: "
								+ line);
					}
				}
			}
			reader.close();
		} catch (MalformedURLException e) {
			// On a read error the set stays empty or partial, and placing questions on the map can
			// then fail.
			System.err.println("Error reading URL: " + e.toString());
		} catch (IOException e) {
			System.err.println("IOError reading url: " + e.toString());
		}
	}

	/**
	 * loads the map tile images.
	 */
	public void loadTileImages() {
		tiles = new HashMap();
		for (int i = 0; i < TILE_CHARS.length(); i++) {
			char ch = TILE_CHARS.charAt(i);
			String name = "ahorn.png";
			// Characters without a case of their own print a warning and fall back to ahorn.png,
			// so every TILE_CHARS entry still becomes a tile.
			switch (ch) {
			case '-':
				name = "flusshorizontal.png";
				break;
			case '0':
				name = "ahorn_compound1.png";
				break;
			case '1':
				name = "birke_compound1.png";
				break;
			case '2':
				name = "ahorn.png";
				break;
			case '3':
				name = "birke.png";
				break;
			case '4':
				name = "linde.png";
				break;
			case '5':
				name = "tanne.png";
				break;
			case '6':
				name = "eucalyptus.png";
				break;
			case '7':
				name = "willow.png";
				break;
			case '{':
				name = "flussrechtsunten.png";
				break;
			case '}':
				name = "flusslinksunten.png";
				break;
			case '[':
				name = "flussrechtsoben.png";
				break;
			case '|':
				name = "flussvertikal.png";
				break;
			case ']':
				name = "flusslinksoben.png";
				break;
			default:
				System.err.println("Unknown character: " + ch);
			}
			Image img = loadImage(name);
			if (img != null) {
				Image compImg = screen.createCompatibleImage(img.getWidth(null),
						img.getHeight(null), Transparency.BITMASK);
				compImg.getGraphics().drawImage(img, img.getWidth(null),
						img.getHeight(null), null);
				// If an image file is missing, its char is left out of tiles, and loadMap reports
				// it as unknown.
				tiles.put(new Character(ch), img);
			}
		}
	}

	/* Managing functions */
	public int maxGame() {
		return games.size();
	}

	/**
	 * sets the current level to the next configured level
	 */
	public void nextGame() {
		// The first call moves from -1 to 0; after the last game it wraps back to 0.
		currentGame++;
		if (games.size() <= 0) {
			System.err.println("no games available");
			System.exit(1);
		}
		if (currentGame >= games.size())
			currentGame = 0;
	}

	public void paintFrameExtras(Graphics2D g) {
		if (container != null) {
			container.paintComponents(g);
		}
	}

	/**
	 * prepare container over the frame and add PlayerProgBar
	 * 
	 * @param container
	 */
	public void prepareOverFrame(Container container) {
		this.container = container;
		if (container instanceof JComponent)
			((JComponent) container).setOpaque(false);
		// A null layout is needed so that setBounds positions the bar directly. The bar is 200x15
		// at the top right, computed from the container's size at this call, so the container must
		// already be sized.
		container.setLayout(null);
		playerProgressBar = new PlayerProgressBar(playerSprite);
		int sizeX = 200;
		int posX = container.getBounds().width - sizeX;
		playerProgressBar.setBounds(posX, 0, sizeX, 15);
		container.add(playerProgressBar);
		container.validate();
	}

	/**
	 * sets the current level.
	 */
	public void setGame(int i) {
		if (i < 0 || i >= games.size()) {
			System.err.println("game " + i + " not available");
			System.exit(1);
		}
		currentGame = i;
	}
}
