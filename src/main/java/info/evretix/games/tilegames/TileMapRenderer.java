package info.evretix.games.tilegames;

import info.evretix.games.graphics.Sprite;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.util.Iterator;

/**
 * Draws a TileMap of 64-pixel tiles, scrolled so that the player stays in view.
 */
public class TileMapRenderer {

	private static final int TILE_SIZE = 64;

	public static int tilesToPixels(int numTiles) {
		return numTiles * TILE_SIZE;
	}

	/**
	 * Rounds down, so a pixel left of or above 0 is in tile -1.
	 */
	public static int pixelsToTiles(float pixels) {
		return (int) Math.floor(pixels / TILE_SIZE);
	}

	/**
	 * Draws the background, the tiles, the sprites and the player. The view is centred on the
	 * player and stops at the map's edges; a map smaller than the screen starts at its top left.
	 */
	public void draw(Graphics2D g, TileMap map, int screenWidth, int screenHeight) {
		Sprite player = map.getPlayer();
		int mapWidth = tilesToPixels(map.getWidth());
		int mapHeight = tilesToPixels(map.getHeight());

		int offsetX = screenWidth / 2 - Math.round(player.getX()) - TILE_SIZE / 2;
		offsetX = Math.max(Math.min(offsetX, 0), Math.min(screenWidth - mapWidth, 0));
		int offsetY = screenHeight / 2 - Math.round(player.getY()) - TILE_SIZE / 2;
		offsetY = Math.max(Math.min(offsetY, 0), Math.min(screenHeight - mapHeight, 0));

		g.setColor(Color.black);
		g.fillRect(0, 0, screenWidth, screenHeight);
		Image background = map.getBackground();
		Image backgroundTile = map.getBackgroundTile();
		if (background != null) {
			g.drawImage(background, 0, 0, screenWidth, screenHeight, null);
		} else if (backgroundTile != null) {
			int w = backgroundTile.getWidth(null);
			int h = backgroundTile.getHeight(null);
			if (w > 0 && h > 0) {
				for (int y = offsetY % h - h; y < screenHeight; y += h) {
					for (int x = offsetX % w - w; x < screenWidth; x += w) {
						g.drawImage(backgroundTile, x, y, null);
					}
				}
			}
		}

		int firstTileX = pixelsToTiles(-offsetX);
		int lastTileX = firstTileX + pixelsToTiles(screenWidth) + 1;
		int firstTileY = pixelsToTiles(-offsetY);
		int lastTileY = firstTileY + pixelsToTiles(screenHeight) + 1;
		for (int y = firstTileY; y <= lastTileY; y++) {
			for (int x = firstTileX; x <= lastTileX; x++) {
				Image image = map.getTile(x, y);
				if (image != null) {
					g.drawImage(image, tilesToPixels(x) + offsetX, tilesToPixels(y) + offsetY, null);
				}
			}
		}

		Iterator i = map.getSpriteIterator();
		while (i.hasNext()) {
			drawSprite(g, (Sprite) i.next(), offsetX, offsetY);
		}
		drawSprite(g, player, offsetX, offsetY);
	}

	private void drawSprite(Graphics2D g, Sprite sprite, int offsetX, int offsetY) {
		g.drawImage(sprite.getImage(), Math.round(sprite.getX()) + offsetX,
				Math.round(sprite.getY()) + offsetY, null);
	}
}
