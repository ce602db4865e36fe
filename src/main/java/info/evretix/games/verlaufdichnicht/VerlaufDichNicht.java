/*
 * Runs a top-down tile-map game on top of GameCore: init creates the input actions, the
 * ResourceManager, the first map, the renderer and all sounds, and every other method reads that
 * state, so init has to have run first. Each update first checks for a dead player, then reads the
 * keys, moves the player with tile collision, resolves sprite contacts through
 * checkPlayerCollision and acquirePowerUp, and finally moves the other creatures. A game ends by
 * firing a GameEvent with code 0 on reaching the goal, 1 on death and 2 on Escape. The title
 * music, the looping track list and a muted clock loop are switched between by start, stop,
 * stopSounds and threadStart.
 */
package info.evretix.games.verlaufdichnicht;

import info.evretix.games.GameCore;
import info.evretix.games.events.GameEvent;
import info.evretix.games.graphics.Sprite;
import info.evretix.games.input.GameAction;
import info.evretix.games.input.InputManager;
import info.evretix.games.sound.Sound;
import info.evretix.games.sound.SoundManager;
import info.evretix.games.sound.Volume;
import info.evretix.games.tilegames.TileMap;
import info.evretix.games.tilegames.TileMapRenderer;
import info.evretix.games.tilegames.sprites.Answer;
import info.evretix.games.tilegames.sprites.Creature;
import info.evretix.games.tilegames.sprites.Player;
import info.evretix.games.tilegames.sprites.PowerUp;
import info.evretix.games.util.LoopingArrayList;

import java.awt.Component;
import java.awt.Container;
import java.awt.DisplayMode;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.sound.sampled.AudioFormat;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * VerlaufDichNicht Klasse.
 */
public class VerlaufDichNicht extends GameCore {

  /**
   * Being zero, the gravity step in updateCreature leaves vertical velocity unchanged, so vertical
   * motion comes only from the up and down keys.
   */
  public static final float GRAVITY = 0f;

  private static AudioFormat playbackFormat;

  private static SoundManager soundManager;

  private Sound applauseSound;

  private Sound boopSound;

  private Sound elgSound;

  private Sound powerUpSound;

  private Sound powerDownSound;

  private Sound trapdoorSound;

  private Sound titleSound;

  private Sound heartbeatSound;

  private Sound clockSound;

  /**
   * Background tracks for play; current() is the track that was last started and next() moves on
   * to another, which start and threadStart use to change the track.
   */
  private LoopingArrayList gameMusic;

  private GameAction exit;

  private InputManager inputManager;

  private GameAction jump;

  private TileMap map;

  private GameAction moveDown;

  private GameAction moveLeft;

  private GameAction moveRight;

  private GameAction moveUp;

  private JFrame overFrame;

  public static void main(String[] args) {

    // Candidate display modes handed to the GameCore constructor, covering four resolutions at 24,
    // 16 and 32 bits each.
    DisplayMode[] modes = { new DisplayMode(1280, 960, 24, 0),
        new DisplayMode(1280, 960, 16, 0), new DisplayMode(1280, 960, 32, 0),
        new DisplayMode(1024, 768, 24, 0), new DisplayMode(1024, 768, 16, 0),
        new DisplayMode(1024, 768, 32, 0), new DisplayMode(800, 600, 24, 0),
        new DisplayMode(800, 600, 16, 0), new DisplayMode(800, 600, 32, 0),
        new DisplayMode(640, 480, 24, 0), new DisplayMode(640, 480, 16, 0),
        new DisplayMode(640, 480, 32, 0) };

    // Construction runs on the Swing event dispatch thread; threadStart() runs the game loop on a
    // thread of its own, so that the event thread stays free to deliver the keys.
    SwingUtilities.invokeLater(new Runnable() {

      public void run() {
        new VerlaufDichNicht(modes).threadStart();
      }
    });
  }

  /**
   * Shared result object of getTileCollision: each call overwrites it, so a returned Point is only
   * valid until the next call.
   */
  private Point pointCache = new Point();

  private Sound prizeSound;

  private TileMapRenderer renderer;

  private ResourceManager resourceManager;

  /**
   * Konstruktor.
   * 
   * @param mainContainer Container
   */
  public VerlaufDichNicht(Container mainContainer) {
    super(mainContainer);
  }

  /**
   * Konstruktor.
   * 
   * @param modes DisplayMode[]
   */
  public VerlaufDichNicht(DisplayMode[] modes) {
    super(modes);
  }

  /**
   * Erwerbe den Bonus.
   * 
   * @param player Player des Spielers
   * @param powerUp PowerUp des Bonus
   */
  public void acquirePowerUp(Player player, PowerUp powerUp) {
    // A time bonus is removed from the map and its time, which may be negative, is added to the
    // player's; the sign picks the sound, and zero plays none. Example: time -2000 on a player
    // with 10000 leaves 8000 and plays powerDownSound.
    if (powerUp instanceof PowerUp.TimeUp) {
      map.removeSprite(powerUp);

      int time = ((PowerUp.TimeUp) powerUp).getPowerUpTime();
      player.setTime(player.getTime() + time);
      if (time > 0)
        soundManager.play(powerUpSound);
      else if (time < 0)
        soundManager.play(powerDownSound);
    } else if (powerUp instanceof PowerUp.Fancy) {
      // Fancy sprites have no effect
    } else if (powerUp instanceof PowerUp.TrapDoor) {
      // A trap door only plays its sound and disappears; the player's time and position are not
      // changed here.
      soundManager.play(trapdoorSound);
      map.removeSprite(powerUp);
    } else if (powerUp instanceof Answer) {
      ((Answer) powerUp).hitBy(player);
      // The time is read after hitBy, so it reflects whatever hitBy recorded. Unlike time bonuses,
      // the answer sprite stays on the map.
      int time = ((Answer) powerUp).timeForPlayer(player);
      if (time > 0)
        soundManager.play(prizeSound);
      else if (time < 0)
        soundManager.play(boopSound);
      player.setTime(player.getTime() + time);
    } else if (powerUp instanceof PowerUp.Goal) {
      // When reached from update, this sleep runs on the game loop thread, so the whole game
      // freezes for three seconds while the applause plays; stop() then silences everything and
      // starts the title music before event code 0 is fired.
      System.out.println("isRunning? " + isRunning);
      stopSounds();
      soundManager.play(applauseSound);
      // pause game to suck in the applause
      try {
        Thread.sleep(3000); // 3 sec
      } catch (Exception ex) {
        System.err.println(ex.toString());
      }
      stop();
      fireGameEvent(new GameEvent(this, 0));
    }
  }

  /**
   * Kontrolliere Nutzereingabe.
   * 
   * @param elapsedTime seit letzter Berechnung
   */
  private void checkInput(long elapsedTime) {
    // The event is fired before stop and System.exit, so listeners are called while the game still
    // exists.
    if (exit.isPressed()) {
      fireGameEvent(new GameEvent(this, 2));
      stop();
      System.exit(0);
    }

    Player player = (Player) map.getPlayer();
    if (player.isAlive()) {
      // Both velocities start at zero each frame, so releasing the keys halts the player at once.
      // With opposite keys held, the later check wins: right over left, down over up.
      float velocityX = 0;
      float velocityY = 0;
      if (moveLeft.isPressed()) {
        player.moveLeft();
        velocityX = player.getVelocityX(elapsedTime);
      }
      if (moveRight.isPressed()) {
        player.moveRight();
        velocityX = player.getVelocityX(elapsedTime);
      }
      if (moveUp.isPressed()) {
        player.moveUp();
        velocityY = player.getVelocityY(elapsedTime);
      }
      if (moveDown.isPressed()) {
        player.moveDown();
        velocityY = player.getVelocityY(elapsedTime);
      }
      if (jump.isPressed()) {
      }
      player.setVelocityX(velocityX);
      player.setVelocityY(velocityY);
    }
  }

  /**
   * Prueft ob der Spieler mit einem Bonus oder Gegner kollidiert.
   * 
   * @param player Player
   * @param canKill boolean
   */
  public void checkPlayerCollision(Player player, boolean canKill) {
    // A dead player neither collects bonuses nor meets creatures; update handles the death itself.
    if (!player.isAlive()) {
      return;
    }

    // check for player collision with other sprites
    Sprite collisionSprite = getSpriteCollision(player);
    // getSpriteCollision returns only the first overlapping sprite, so one contact is handled per
    // call even when the player touches several.
    if (collisionSprite instanceof PowerUp) {
      acquirePowerUp(player, (PowerUp) collisionSprite);
    } else if (collisionSprite instanceof Creature) {
      Creature badguy = (Creature) collisionSprite;
      // A blocker resets both itself and the player and makes both collide on both axes, so
      // neither keeps moving into the other.
      if (badguy instanceof Creature.Blocker) {
        player.reset();
        badguy.reset();
        player.collideHorizontal();
        player.collideVertical();
        badguy.collideHorizontal();
        badguy.collideVertical();
        soundManager.play(elgSound);
      }
      if (badguy instanceof Creature.TimeEater) {
        // The creature's time is taken once and then zeroed, so further contact with the same
        // creature costs nothing. Example: 3000 on a player with 10000 leaves 7000.
        int time = ((Creature.TimeEater) badguy).getPowerDownTime();
        if (time > 0) {
          player.setTime(player.getTime() - time);
          soundManager.play(powerDownSound);
          ((Creature.TimeEater) badguy).setPowerDownTime(0);
        }
      }
    }
  }

  /**
   * Zeichnet.
   * 
   * @see info.evretix.games.GameCore#draw(java.awt.Graphics2D)
   */
  public void draw(Graphics2D g) {
    // The map is drawn at the full screen size, and the resource manager's extras are painted over
    // it.
    renderer.draw(g, map, screen.getWidth(), screen.getHeight());
    resourceManager.paintFrameExtras(g);
  }

  /**
   * Activate the dialog.
   */
  public void gameInit() {
    // The over-frame is built on the main container of the screen, so screen must exist, which
    // GameCore's init provides before resourceManager is created.
    this.resourceManager.prepareOverFrame(screen.getMainContainer());
  }

  /**
   * List of GameResource instances.
   * 
   * @return List
   */
  public List getGames() {
    return resourceManager.games;
  }

  /**
   * Liefert die TileMap.
   * 
   * @return TileMap
   */
  public TileMap getMap() {
    return map;
  }

  /**
   * Kollisionsabfrage fuer ein Sprite.
   * 
   * @param sprite Sprite
   * @return Sprite
   */
  public Sprite getSpriteCollision(Sprite sprite) {
    // Returns the first sprite in iterator order that overlaps; the sprite itself is never
    // returned because isXCollision rejects identical sprites, and dead creatures are skipped.
    Iterator i = map.getSpriteIterator();
    while (i.hasNext()) {
      Sprite otherSprite = (Sprite) i.next();
      if (isCollision(sprite, otherSprite)) {
        return otherSprite;
      }
    }
    return null;
  }

  /**
   * List of Steps the user can advance with this application.
   * 
   * @return List
   */
  public List getStepKeys() {
    return resourceManager.stepKeys;
  }

  /**
   * Sucht Kollision im Level.
   * 
   * @param sprite Sprite
   * @param newX float
   * @param newY float
   * @return Point
   */
  public Point getTileCollision(Sprite sprite, float newX, float newY) {
    // get the bounds covered by the old and new position
    float fromX = Math.min(sprite.getX(), newX);
    // The box spans both the old and the new position, so a move that jumps over a thin wall
    // within one frame still hits it.
    float fromY = Math.min(sprite.getY(), newY);
    float toX = Math.max(sprite.getX(), newX);
    float toY = Math.max(sprite.getY(), newY);

    // get the tile locations
    int fromTileX = TileMapRenderer.pixelsToTiles(fromX);
    int fromTileY = TileMapRenderer.pixelsToTiles(fromY);

    // The far edge is the sprite's last covered pixel, one less than its width past its origin, so
    // a sprite ending exactly at a tile border does not take in the next tile.
    int toTileX = TileMapRenderer.pixelsToTiles(toX + sprite.getWidth() - 1);
    int toTileY = TileMapRenderer.pixelsToTiles(toY + sprite.getHeight() - 1);

    // check each tile for a collision
    for (int x = fromTileX; x <= toTileX; x++) {
      for (int y = fromTileY; y <= toTileY; y++) {
        // Tiles outside the map count as solid, so the map's border behaves as a wall; any
        // non-null tile blocks.
        if (x < 0 || x >= map.getWidth() || y < 0 || y >= map.getHeight()
            || map.getTile(x, y) != null) {
          // collision found, return the tile
          pointCache.setLocation(x, y);
          return pointCache;
        }
      }
    }

    // no collision found
    return null;
  }

  /**
   * Returns the collected player time.
   * 
   * @return long
   */
  public long getPlayerTime() {
    return resourceManager.getPlayerTime();
  }

  public List getWrongQuestionAnswers() {
    return resourceManager.getWrongQuestionAnswers();
  }

  public List getCorrectQuestionAnswers() {
    return resourceManager.getCorrectQuestionAnswers();
  }

  /**
   * Initialisiert Eingabe, Ressourcen und Sounds.
   * 
   * @see info.evretix.games.GameCore#init()
   */
  public void init() {
    // Order matters: initInput needs the screen from super.init, setGame and gameInit need the
    // resourceManager, and the map is loaded by setGame(0) before any update runs.
    super.init();
    initInput();

    resourceManager = new ResourceManager(screen);

    setGame(0);

    renderer = new TileMapRenderer();

    gameInit();

    /* Grundparameter */
    ResourceBundle bundle = ResourceBundle
        .getBundle("info.evretix.games.verlaufdichnicht.sounds.sound");
    try {
      // The sound bundle gives each value as a string; a missing key only prints a trace, so
      // playbackFormat keeps its earlier value, null on the first run.
      int frequency = (new Integer(bundle.getString("sound.frequency")))
          .intValue();
      int bits = (new Integer(bundle.getString("sound.bits"))).intValue();
      int channels = (new Integer(bundle.getString("sound.channels"))).intValue();
      boolean signed = (new Boolean(bundle.getString("sound.signed")))
          .booleanValue();
      boolean littleEndian = (new Boolean(bundle
          .getString("sound.little-endian"))).booleanValue();
      // AudioFormat takes a big-endian flag, hence the negated little-endian setting.
      playbackFormat = new AudioFormat(frequency, bits, channels, signed,
          !littleEndian);
    } catch (MissingResourceException e) {
      e.printStackTrace();
    }
    soundManager = new SoundManager(playbackFormat);

    // load sounds
    prizeSound = soundManager.getSound(this.getClass().getResource(
        "sounds/yipee.wav"));
    boopSound = soundManager.getSound(this.getClass().getResource(
        "sounds/ups.wav"));
    applauseSound = soundManager.getSound(this.getClass().getResource(
        "sounds/applause.wav"));
    elgSound = soundManager.getSound(this.getClass().getResource(
        "sounds/elg.wav"));
    heartbeatSound = soundManager.getSound(this.getClass().getResource(
        "sounds/heartbeat.wav"));
    powerUpSound = soundManager.getSound(this.getClass().getResource(
        "sounds/powerUp.wav"));
    powerDownSound = soundManager.getSound(this.getClass().getResource(
        "sounds/powerDown.wav"));
    trapdoorSound = soundManager.getSound(this.getClass().getResource(
        "sounds/trapdoor.wav"));
    clockSound = soundManager.getSound(this.getClass().getResource(
        "sounds/clock.wav"));
    // The clock loops from the start at volume zero; update raises it when the player's time runs
    // low, and stopSounds only mutes it again.
    clockSound.setVolume(new Volume(0f));
    soundManager.play(clockSound, null, true);

    // start music
    titleSound = soundManager.getSound(this.getClass().getResource(
        "sounds/heinzel1.ogg"));
    gameMusic = new LoopingArrayList();
    Sound bgSound = soundManager.getSound(this.getClass().getResource(
        "sounds/heinzel2.ogg"));
    // Both game tracks play at 0.4 volume, quieter than the effect sounds.
    bgSound.setVolume(new Volume((float) 0.4));
    gameMusic.add(bgSound);
    bgSound = soundManager.getSound(this.getClass().getResource(
        "sounds/heinzel3.ogg"));
    bgSound.setVolume(new Volume((float) 0.4));
    gameMusic.add(bgSound);
    stopSounds();
    // After muting everything, the title music plays once, not looped.
    soundManager.play(titleSound, null, false);
  }

  /**
   * Tastatur.
   */
  private void initInput() {
    moveLeft = new GameAction("moveLeft");
    moveRight = new GameAction("moveRight");
    moveUp = new GameAction("moveUp");
    moveDown = new GameAction("moveDown");
    jump = new GameAction("jump", GameAction.DETECT_INITIAL_PRESS_ONLY);
    exit = new GameAction("exit", GameAction.DETECT_INITIAL_PRESS_ONLY);

    Component component = screen.getMainComponent();
    inputManager = new InputManager(component);
    // The mouse pointer is hidden over the game component; only the keyboard steers.
    inputManager.setCursor(InputManager.INVISIBLE_CURSOR);

    inputManager.mapToKey(moveLeft, KeyEvent.VK_LEFT);
    inputManager.mapToKey(moveRight, KeyEvent.VK_RIGHT);
    inputManager.mapToKey(moveUp, KeyEvent.VK_UP);
    inputManager.mapToKey(moveDown, KeyEvent.VK_DOWN);
    inputManager.mapToKey(jump, KeyEvent.VK_SPACE);
    inputManager.mapToKey(exit, KeyEvent.VK_ESCAPE);
  }

  /**
   * Kollisionsabfrage.
   * 
   * @param s1 Sprite 1
   * @param s2 Sprite 2
   * @return boolean ist Kollision?
   */
  public boolean isCollision(Sprite s1, Sprite s2) {
    // A hit needs overlap on both axes. Example: s1 at x 10 with width 20 covers 10 to 29 and s2
    // at x 30; 30 < 30 is false, so touching edges are no collision.
    return isXCollision(s1, s2) && isYCollision(s1, s2);
  }

  /**
   * Repeats the identity and dead-creature checks so this test can be used alone.
   */
  public boolean isXCollision(Sprite s1, Sprite s2) {
    // if the Sprites are the same, return false
    if (s1 == s2) {
      return false;
    }

    // if either Sprite is a dead Creature return false
    if (s1 instanceof Creature && !((Creature) s1).isAlive()) {
      return false;
    }
    if (s2 instanceof Creature && !((Creature) s2).isAlive()) {
      return false;
    }

    // get the pixel location of the Sprites
    int s1x = Math.round(s1.getX());
    int s2x = Math.round(s2.getX());

    // check if we have an x collision
    return s1x < s2x + s2.getWidth() && s2x < s1x + s1.getWidth();
  }

  /**
   * Same rules as isXCollision, applied to y and height.
   */
  public boolean isYCollision(Sprite s1, Sprite s2) {
    // if the Sprites are the same, return false
    if (s1 == s2) {
      return false;
    }

    // if either Sprite is a dead Creature return false
    if (s1 instanceof Creature && !((Creature) s1).isAlive()) {
      return false;
    }
    if (s2 instanceof Creature && !((Creature) s2).isAlive()) {
      return false;
    }

    // get the pixel location of the Sprites
    int s1y = Math.round(s1.getY());
    int s2y = Math.round(s2.getY());

    // check if we have an y collision
    return s1y < s2y + s2.getHeight() && s2y < s1y + s1.getHeight();
  }

  private void resetInput() {
    // Clears key states so a key held during a game switch does not carry over into the new map.
    moveLeft.reset();
    moveRight.reset();
    moveUp.reset();
    moveDown.reset();
    jump.reset();
    exit.reset();
  }

  /**
   * @param i int
   */
  public synchronized void setGame(int i) {
    // The old map is dropped and collected before the next is loaded, and focus returns to the
    // main container so key events reach the input manager again; synchronized so two switches do
    // not interleave.
    resetInput();
    resourceManager.setGame(i);
    map = null;
    System.gc();
    screen.getMainContainer().requestFocus();
    map = resourceManager.getMap();
  }

  /**
   * The title stops, the current track stops and the list advances, so each start plays a
   * different track on loop.
   */
  public void start() {
    if (titleSound != null)
      titleSound.stop();
    if (gameMusic != null) {
      if (gameMusic.current() != null)
        ((Sound) gameMusic.current()).stop();
      Sound nextSound = (Sound) gameMusic.next();
      if (nextSound != null)
        soundManager.play(nextSound, null, true);
    }
    super.start();
  }

  /**
   * After a game ends the title music is heard again until the next start.
   */
  public void stop() {
    stopSounds();
    soundManager.play(titleSound);
    super.stop();
  }

  /**
   * All resources should be stopped.
   */
  public void stopSounds() {
    // Each sound is checked for null because this can run during init before all of them are
    // loaded.
    if (clockSound != null)
      clockSound.setVolume(new Volume(0f));
    if (titleSound != null)
      titleSound.stop();
    if (gameMusic != null && gameMusic.current() != null)
      ((Sound) gameMusic.current()).stop();
  }

  public void threadStart() {
    gameInit();
    stopSounds();
    // Calling next() in the condition is what advances the list, so current() afterwards is the
    // newly selected track.
    if (gameMusic != null && gameMusic.next() != null) {
      soundManager.play((Sound) gameMusic.current(), null, true);
    }
    super.threadStart();
  }

  /**
   * Laedt und updatet die Map.
   * 
   * @see info.evretix.games.GameCore#update(long)
   */
  public void update(long elapsedTime) {
    // The death check comes before input and movement, so a dead player is not moved again; the
    // game loop sleeps four seconds during the heartbeat before event code 1 fires.
    Player player = (Player) map.getPlayer();

    // check player state
    if (player.getState() == Creature.STATE_DEAD) {
      // wait 4 sec
      stopSounds();
      soundManager.play(heartbeatSound);
      try {
        Thread.sleep(4000);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
      fireGameEvent(new GameEvent(this, 1));
      stop();
      return;
    }

    // get keyboard/mouse input
    checkInput(elapsedTime);

    // update player
    updateCreature(player, elapsedTime);
    player.update(elapsedTime);

    // update background effect
    if (player.getTime() > 5000)
      clockSound.setVolume(new Volume(0f));
    else
      clockSound.setVolume(new Volume(2f));

    // update other sprites
    Sprite sprite;
    // Dead creatures are removed through the iterator, which allows removal during the walk over
    // the sprites.
    Iterator i = map.getSpriteIterator();
    while (i.hasNext()) {
      sprite = (Sprite) i.next();
      if (sprite instanceof Creature) {
        Creature creature = (Creature) sprite;
        if (creature.getState() == Creature.STATE_DEAD) {
          i.remove();
        } else {
          updateCreature(creature, elapsedTime);
        }
      }
      // normal update
      sprite.update(elapsedTime);
    }
  }

  /**
   * Berechnet die Position der Creature neu.
   * 
   * @param creature Creature zu beobachtende Creature
   * @param elapsedTime seit letzter Berechnung
   */
  private void updateCreature(Creature creature, long elapsedTime) {
    // aply gravity
    creature.setVelocityY(creature.getVelocityY() + GRAVITY * elapsedTime);

    // change x
    float dx = creature.getVelocityX();
    float oldX = creature.getX();
    float newX = oldX + dx * elapsedTime;
    Point tile = getTileCollision(creature, newX, creature.getY());
    if (tile == null) {
      creature.setX(newX);
    } else {
      creature.collideHorizontal();
    }

    // change y
    float dy = creature.getVelocityY();
    float oldY = creature.getY();
    float newY = oldY + dy * elapsedTime;
    tile = getTileCollision(creature, creature.getX(), newY);
    if (tile == null) {
      creature.setY(newY);
    } else {
      creature.collideVertical();
    }
    // Only the player checks for sprite contacts; other creatures meet the player only through
    // this call.
    if (creature instanceof Player) {
      boolean canKill = false;
      checkPlayerCollision((Player) creature, canKill);
    }
  }

  /**
   * Reports the screen's height, which VDNStartScreen uses to size itself.
   */
  public int getHeight() {
    return screen.getHeight();
  }

  /**
   * Reports the screen's width, which VDNStartScreen uses to size itself.
   */
  public int getWidth() {
    return screen.getWidth();
  }
}
