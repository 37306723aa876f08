/*
 * A pixel-art editing canvas shown as a scene2d Image. applyTool maps a stage point to a pixmap
 * cell, changes the cells under a square brush according to the current tool, and records each
 * changed cell in an EditStep pushed onto the brush's edit history. It then uploads the pixmap to
 * the texture cache under "pixboard". setTool stores the tool and moves a repeating colour pulse
 * to the matching indicator button. act plays an Animation frame by frame and falls back to
 * idleDrawable when a non-looping one ends or stopAnimation is called.
 */
package app.gif;

import app.avatar3.ButtonGroup;
import app.colorpicker.EditHistory;
import app.locale.CanvasCallback;
import util.SlotIndex;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Disposable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

public final class PixelCanvas extends Image implements Disposable
{
	@Override
	public final void act(float delta)
	{
		super.act(delta);
		// stateTime keeps growing even when no animation plays, so a new animation should reset it
		// before setting animating.
		stateTime += delta;
		
		if(animating)
		{
			// A LOOP animation never ends here, and only stopAnimation stops it. Any other play
			// mode reverts to the idle drawable once its duration has passed.
			if(animation.getPlayMode() != Animation.PlayMode.LOOP && animation.isAnimationFinished(stateTime))
			{
				this.setDrawable(idleDrawable);
				animating = false;
			}
			else
			{
				// This looks the frame up with looping enabled and wraps it in a new drawable on
				// every frame.
				TextureRegion region = (TextureRegion)animation.getKeyFrame(stateTime, true);
			
				TextureRegionDrawable drawable = new TextureRegionDrawable(region);
				this.setDrawable(drawable);
			}
		}
	}
	
	/**
	 * This returns an independent pixmap of the same size and format, which the caller must
	 * dispose.
	 */
	public final Pixmap copyPixmap()
	{
		Pixmap copy = new Pixmap(pixmap.getWidth(), pixmap.getHeight(), pixmap.getFormat());
		copy.drawPixmap(pixmap, 0, 0);
		return copy;
	}
	
	public final void setTool(int tool)
	{
		this.tool = tool;
		
		// Without indicator buttons, only the tool number is stored.
		if(this.toolIndicators != null)
		{
			// Every indicator is cleared and reset to white first, so only the newly chosen one
			// pulses.
			toolIndicators.first.clearActions();
			toolIndicators.second.clearActions();
			toolIndicators.third.clearActions();
			toolIndicators.fourth.clearActions();
			toolIndicators.fifth.clearActions();
			toolIndicators.sixth.clearActions();
			
			toolIndicators.first.setColor(Color.WHITE);
			toolIndicators.second.setColor(Color.WHITE);
			toolIndicators.third.setColor(Color.WHITE);
			toolIndicators.fourth.setColor(Color.WHITE);
			toolIndicators.fifth.setColor(Color.WHITE);
			toolIndicators.sixth.setColor(Color.WHITE);
			
			// Each cycle fades to green and back, waits, fades to red and back, then waits again,
			// which takes 3 seconds in total.
			RepeatAction indicatorAction = Actions.forever
			(
				Actions.sequence
				(
					Actions.color(Color.GREEN, 0.5f),
					Actions.color(Color.WHITE, 0.5f),
					Actions.delay(0.5f),
					Actions.color(Color.RED, 0.5f),
					Actions.color(Color.WHITE, 0.5f),
					Actions.delay(0.5f)
				)
			);
			
			// The mapping from tool ordinal to indicator is not in order: ordinal 0 pulses sixth
			// and ordinal 5 pulses first. Ordinals outside 0 to 5 leave every indicator white.
			switch(SlotIndex.ordinal(tool))
			{
				case 0:
					toolIndicators.sixth.addAction(indicatorAction);
				break;
				case 1:
					toolIndicators.fifth.addAction(indicatorAction);
				break;
				case 2:
					toolIndicators.third.addAction(indicatorAction);
				break;
				case 3:
					toolIndicators.fourth.addAction(indicatorAction);
				break;
				case 4:
					toolIndicators.second.addAction(indicatorAction);
				break;
				case 5:
					toolIndicators.first.addAction(indicatorAction);
				break;
			}
		}
	}
	
	/**
	 * x and y are stage coordinates. Every tool except the picker adds its changed cells to one
	 * EditStep, so a single call is a single undo unit.
	 */
	public static void applyTool(PixelCanvas canvas, float x, float y)
	{		
		float xOffset = x - canvas.getImageX();
		float yOffset = y - canvas.getImageY();
		
		float imgWidth = canvas.getImageWidth();
		int columns = canvas.columns;
		float imgHeight = canvas.getImageHeight();
		int rows = canvas.rows;
		
		// Pixmap rows grow downward while stage y grows upward, so the row is flipped. With 16
		// rows and a 160-high image, yOffset 5 gives 0 and then row 15.
		int scaledX = (int)(xOffset / (imgWidth / columns));
		int scaledY = (rows - 1) - (int)(yOffset / (imgHeight / rows));
		
		EditHistory brush = canvas.brush;
		// The brush is a square of brushSize cells with exclusive upper bounds. Size 3 covers
		// offsets -1..1, and size 4 covers -2..1.
		int minX = -(brush.brushSize / 2);
		int maxX = minX + brush.brushSize;
		int minY = -(brush.brushSize / 2);
		int maxY = minY + brush.brushSize;
		
		minX += scaledX;
		minY += scaledY;
		maxX += scaledX;
		maxY += scaledY;
		
		// The bounds are clipped to the grid. Brush size 3 at column 0 gives -1..2, which becomes
		// 0..2, so cells 0 and 1 are painted.
		if(minX < 0)
		{
			minX = 0;
		}
		if(maxX > columns)
		{
			maxX = columns;
		}
		if(minY < 0)
		{
			minY = 0;
		}
		if(maxY > rows)
		{
			maxY = rows;
		}
		
		EditStep editStep = new EditStep();
		editStep.items = new ArrayList<EditItem>();
		editStep.undone = false;
				
		switch(SlotIndex.ordinal(canvas.tool))
		{
			case 0:
			{
				//paint
				for(int column = minX; column < maxX; column++)
				{
					for(int row = minY; row < maxY; row++)
					{
						int currentColor = canvas.pixmap.getPixel(column, row);
						// Cells that already hold the brush colour are skipped, so they add no
						// undo entry.
						if(currentColor != Color.rgba8888(canvas.brush.currentColor))
						{
							canvas.pixmap.drawPixel(column, row, Color.rgba8888(canvas.brush.currentColor));
							canvas.modified = true;
							
							Color oldClr = new Color();
							Color.rgba8888ToColor(oldClr, currentColor);
							// The new colour is copied so that later changes to the brush colour
							// do not change history entries.
							EditItem item = new EditItem(column, row, oldClr, canvas.brush.currentColor.cpy());
							editStep.items.add(item);
						}
					}
				}
			}
			break;
			case 1:
			{
				//erase
				for(int column = minX; column < maxX; column++)
				{
					for(int row = minY; row < maxY; row++)
					{
						int currentColor = canvas.pixmap.getPixel(column, row);
						if(currentColor != Color.rgba8888(Color.CLEAR))
						{
							canvas.pixmap.drawPixel(column, row, Color.rgba8888(Color.CLEAR));
							canvas.modified = true;
							
							Color oldClr = new Color();
							Color.rgba8888ToColor(oldClr, currentColor);
							EditItem item = new EditItem(column, row, oldClr, Color.CLEAR);
							editStep.items.add(item);
						}
					}
				}
			}
			break;
			case 2:
			{
				//darken
				for(int column = minX; column < maxX; column++)
				{
					for(int row = minY; row < maxY; row++)
					{
						int currentColor = canvas.pixmap.getPixel(column, row);
						
						Color cl = new Color();
						Color.rgba8888ToColor(cl, currentColor);
						
						Gdx.app.log("clr", cl.toString());
						
						
						float r = cl.r;
						float g = cl.g;
						float b = cl.b;
						
						// Each RGB channel is scaled by 0.8 and alpha is kept. For example, r 0.5
						// becomes 0.4.
						r = r * 0.8f;
						g = g * 0.8f;
						b = b * 0.8f;
						
						cl.r = r;
						cl.g = g;
						cl.b = b;
						
						if(cl.r > 1)
						{
							cl.r = 1;
						}
						if(cl.g > 1)
						{
							cl.g = 1;
						}
						if(cl.b > 1)
						{
							cl.b = 1;
						}
						
						Gdx.app.log("clr", cl.toString());
						
						int newClr = Color.rgba8888(cl);
						
						// Colours that are unchanged after rounding to 8 bits, such as pure black
						// under darken, produce no edit entry.
						if(currentColor != newClr)
						{
							canvas.pixmap.drawPixel(column, row, newClr);
							canvas.modified = true;
							
							Color oldClr = new Color();
							Color.rgba8888ToColor(oldClr, currentColor);
							Color newColor = new Color();
							Color.rgba8888ToColor(newColor, newClr);
							EditItem item = new EditItem(column, row, oldClr, newColor);
							editStep.items.add(item);
						}
					}
				}
			}
			break;
			case 3:
			{
				//lighten
				for(int column = minX; column < maxX; column++)
				{
					for(int row = minY; row < maxY; row++)
					{
						int currentColor = canvas.pixmap.getPixel(column, row);
						
						Color cl = new Color();
						Color.rgba8888ToColor(cl, currentColor);
						
						Gdx.app.log("clr", cl.toString());
						
						float r = cl.r;
						float g = cl.g;
						float b = cl.b;
						
						// A zero channel could not grow by multiplying, so it jumps to 0.1
						// instead. For example, 0.9 times 1.2 is 1.08, which is then clamped to 1.
						if(r == 0)
						{
							cl.r = 0.1f;
						}
						else
						{
							r = r * 1.2f;
							cl.r = r;
						}
						if(g == 0)
						{
							cl.g = 0.1f;
						}
						else
						{
							g = g * 1.2f;
							cl.g = g;
						}
						if(b == 0)
						{
							cl.b = 0.1f;
						}
						else
						{
							b = b * 1.2f;
							cl.b = b;
						}
						
						if(cl.r > 1)
						{
							cl.r = 1;
						}
						if(cl.g > 1)
						{
							cl.g = 1;
						}
						if(cl.b > 1)
						{
							cl.b = 1;
						}
						
						Gdx.app.log("clr", cl.toString());
						
						int newClr = Color.rgba8888(cl);
						
						if(currentColor != newClr)
						{
							canvas.pixmap.drawPixel(column, row, newClr);
							canvas.modified = true;
							Color oldClr = new Color();
							Color.rgba8888ToColor(oldClr, currentColor);
							Color newColor = new Color();
							Color.rgba8888ToColor(newColor, newClr);
							EditItem item = new EditItem(column, row, oldClr, newColor);
							editStep.items.add(item);
						}
					}
				}				
			}
			break;
			case 4:
			{
				//pick the color under the cursor, then switch back to paint
				int paintColor = canvas.pixmap.getPixel(scaledX, scaledY);
				
				Color cl = new Color();
				Color.rgba8888ToColor(cl, paintColor);
				
				canvas.brush.currentColor = cl;
				
				if(canvas.colorSlot != null)
				{
					((PixelEditorScreen)canvas.colorSlot.screen).colorSwatch.setColor(cl);
				}
				
				// setTool(1) also moves the indicator pulse to the indicator for ordinal 1.
				canvas.setTool(1);
			}
			break;
			case 5:
			{
				//flood fill
				int startX = scaledX;
				int startY = scaledY;
				int tgtColor = canvas.pixmap.getPixel(startX, startY);
				
				// Filling with the current colour would change nothing. Returning here also skips
				// the history update and the texture upload at the end.
				if(tgtColor == Color.rgba8888(canvas.brush.currentColor))
				{
					return;
				}
				
				Queue<IntPair> queue = new LinkedList<IntPair>();
				
				queue.add(new IntPair(startX, startY));
				
				int repColor = Color.rgba8888(canvas.brush.currentColor);
				
				// These four scratch pairs are overwritten for each polled cell. The queue
				// therefore receives new IntPair copies, so queued entries are not changed
				// afterwards.
				IntPair[] neighbours = new IntPair[]
				{
					new IntPair(0, 0),
					new IntPair(0, 0),
					new IntPair(0, 0),
					new IntPair(0, 0)
				};
				
				while(!queue.isEmpty())
				{
					IntPair pair = queue.poll();
					
					int pixel = canvas.pixmap.getPixel(pair.column, pair.row);
					
					// A cell can be polled after it has already been painted. Because it no longer
					// holds the target colour, it is skipped.
					if(pixel != tgtColor)
					{
						continue;
					}
					else
					{
						canvas.pixmap.drawPixel(pair.column, pair.row, repColor);
						
						// Every filled cell had exactly the target colour, so each history entry
						// shares the same old and new colour.
						EditItem item = new EditItem(pair.column, pair.row, new Color(tgtColor), new Color(repColor));
						editStep.items.add(item);
					}
					
					neighbours[0].column = pair.column;
					neighbours[0].row = (pair.row - 1);
					
					neighbours[1].column = pair.column;
					neighbours[1].row = (pair.row + 1);
					
					neighbours[2].column = (pair.column - 1);
					neighbours[2].row = pair.row;
					
					neighbours[3].column = (pair.column + 1);
					neighbours[3].row = pair.row;
					
					// Only up, down, left and right are visited, so a region joined only at a
					// diagonal is not filled.
					for(int i = 0; i < 4; i++)
					{
						boolean inBounds = (neighbours[i].column >= 0 && neighbours[i].column < canvas.pixmap.getWidth()) && (neighbours[i].row >= 0 && neighbours[i].row < canvas.pixmap.getHeight());
						int neighbourPixel = canvas.pixmap.getPixel(neighbours[i].column, neighbours[i].row);
						
						if(inBounds && neighbourPixel == tgtColor && neighbourPixel != repColor && !queue.contains(neighbours[i]))
						{
							queue.add(new IntPair(neighbours[i].column, neighbours[i].row));
						}
					}
				}
				
				canvas.modified = true;
				
				Gdx.app.log("bucket", "complete");
			}
			break;
		}
		
		// Steps with no changed cells are not recorded.
		if(editStep.items.size() != 0)
		{
			// drop undone steps before recording the new one
			while(!canvas.brush.edits.isEmpty() && ((EditStep)canvas.brush.edits.peek()).undone)
			{
				canvas.brush.edits.pop();
			}
			
			// Once the history is larger than brush.maxSteps, one entry at position 0 is removed per
			// new step.
			if(canvas.brush.edits.size() > canvas.brush.maxSteps)
			{
				canvas.brush.edits.remove(0);
			}

			canvas.brush.edits.push(editStep);
		}
		
		// The texture is refreshed after every edit that passes the early return, even when no
		// cell changed.
		canvas.textureCache.updateRegion("pixboard", canvas.pixmap);
	}
	
	/**
	 * Calling this while no animation is playing leaves the current drawable as it is.
	 */
	public final void stopAnimation()
	{
		if(!animating)
		{
			return;
		}
		
		animating = false;
		this.setDrawable(idleDrawable);
	}
	
	@Override
	public final void dispose()
	{
		// Only the pixmap is released here.
		pixmap.dispose();
	}
	
	/**
	 * This receives the whole pixmap after each edit, under the key "pixboard".
	 */
	public TextureCache textureCache;
	public Animation animation;
	public Drawable idleDrawable;

	/**
	 * This is set whenever applyTool changes a cell, and it is never cleared here.
	 */
	public boolean modified;
	/**
	 * This holds one pixel per grid cell and is indexed by column and row, with row 0 at the top.
	 */
	public Pixmap pixmap;
	/**
	 * When this is non-null, its screen is cast to PixelEditorScreen so the colour picker can
	 * update the swatch.
	 */
	public CanvasCallback colorSlot;
	public ButtonGroup toolIndicators;
	/**
	 * This supplies the brush size, the current colour, maxSteps and the edits stack used for
	 * undo.
	 */
	public EditHistory brush;
	public boolean animating;
	public float stateTime;
	/**
	 * columns and rows divide the displayed image into cells when mapping stage coordinates in
	 * applyTool.
	 */
	public int columns;
	public int rows;
	/**
	 * The value is read through SlotIndex.ordinal to choose both the edit action and the
	 * indicator.
	 */
	public int tool;
}
