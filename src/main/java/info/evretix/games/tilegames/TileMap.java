package info.evretix.games.tilegames;

import info.evretix.games.graphics.Sprite;

import java.awt.Image;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * A grid of tile images with the sprites on it, the player among them kept apart, and a
 * background: a whole image, or a tile image repeated.
 */
public class TileMap {

	private Image[][] tiles;
	private LinkedList sprites;
	private Sprite player;
	private Image background;
	private Image backgroundTile;

	public TileMap(int width, int height) {
		tiles = new Image[width][height];
		sprites = new LinkedList();
	}

	public int getWidth() {
		return tiles.length;
	}

	public int getHeight() {
		return tiles.length == 0 ? 0 : tiles[0].length;
	}

	/**
	 * The tile image at the cell, or null where there is none or the cell is outside the map.
	 */
	public Image getTile(int x, int y) {
		if (x < 0 || x >= getWidth() || y < 0 || y >= getHeight()) {
			return null;
		}
		return tiles[x][y];
	}

	public void setTile(int x, int y, Image tile) {
		tiles[x][y] = tile;
	}

	public Sprite getPlayer() {
		return player;
	}

	public void setPlayer(Sprite player) {
		this.player = player;
	}

	public void addSprite(Sprite sprite) {
		sprites.add(sprite);
	}

	public void removeSprite(Sprite sprite) {
		sprites.remove(sprite);
	}

	/**
	 * The sprites other than the player; its remove() takes a sprite off the map.
	 */
	public Iterator getSpriteIterator() {
		return sprites.iterator();
	}

	public Image getBackground() {
		return background;
	}

	public void setBackground(Image background) {
		this.background = background;
	}

	public Image getBackgroundTile() {
		return backgroundTile;
	}

	public void setBackgroundByTile(Image backgroundTile) {
		this.backgroundTile = backgroundTile;
	}
}
