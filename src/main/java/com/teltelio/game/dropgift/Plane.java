/*
 * Flies a plane across the screen in repeated passes, drawing it only on left-to-right runs. On
 * each return to the left edge the plane steps lower, gets its bombs back and checks whether it
 * should land. Draw must be called each frame because it is what drives Update, and Reset restores
 * the start state so the engine loop and crash sound can play again.
 */
package com.teltelio.game.dropgift;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class Plane {

	float AnimationTime;
	Vector2 position;
	Rectangle Detection;
	float Width, Height, Altitude;
	private float OldPositionX, OldPositionY;
	boolean BigPlane = true;
	boolean Landed = false, Reammo, Lose_Bombs;
	private int Just_One_Time, Sound,Door_Sound, Skid_Sound, Start_Sound;
	private long SoundID;
	private float Canopy_Rotation;
	private float Wheelsrotation = -90;
	private float Dive_rotation;
	private int Prop_Count;
	float Speed = 3;
	private boolean Im_Down;
	private boolean Im_Low_Now, Coming_In_To_Land = false;
	boolean Im_landing, Dead;
	float rotation, Amount_To_Drop_Down = 35, The_Speed = 3;
	

	public Plane(Vector2 position) {
		this.position = position;

		// One Rectangle is made here and reused, so every getBounds call returns this same
		// instance.
		Detection = new Rectangle();

		Width = Assets.instance.TheTextures.Plane.getRegionWidth();
		Height = Assets.instance.TheTextures.Plane.getRegionHeight();

		// The hitbox is 30 pixels smaller than the texture in each dimension.
		Detection.width = Width - 30;
		Detection.height = Height - 30;
	}

	public void Draw(SpriteBatch batch, float deltaTime) {
		
		// Landing zeroes the speed, so the following Update calls leave position.x where it is.
		if (Im_landing) {
			Speed = 0;
			Landed = true;
			DropGiftGame.Engine.stop();
		}

		if (Im_landing == false) {
			if (BigPlane) {

				batch.draw(Assets.instance.TheTextures.Plane, position.x,
						position.y, Width / 2, Height / 2, Width, Height, 1, 1,
						rotation);
				
				if (Landed) {
					
				}

			}
		}

		if (BigPlane)
			;

		// Update runs even while landing or dead, so the engine loop is started and movement is
		// applied from this one call site.
		Update();

		if (Dead) {

			PlaneCrash(batch, deltaTime);
		}

	}

	private void StartDive() {

		if (Dive_rotation > -42)
			Dive_rotation -= 0.7f;

		Lose_Bombs = true;

	}

	private void Update() {
		
		// Start_Sound works as a one-shot latch: the looping engine sound starts once, and its id
		// is kept for later volume changes and stopping.
		if (Start_Sound == 0) {
			Start_Sound = 1;
			SoundID = DropGiftGame.Engine.loop(0.4f);
		}
		
		
		// The plane flies right at Speed and comes back left at a fixed 6 per frame; on the way
		// back it is not drawn.
		if (BigPlane)
			position.x += Speed;
		if (BigPlane == false)
			position.x -= 6;

		// Back at the left edge: next pass, one step lower, with fresh bombs
		if (position.x < -200) {
			BigPlane = true;

			// The step down happens only if it keeps y above 20. With the drop of 35, y goes from
			// 400 to 365, but at y = 50 it stays at 50, so the plane levels off.
			if (position.y - Amount_To_Drop_Down > 20 && Im_landing == false )
			position.y -= Amount_To_Drop_Down;
			
			DropGiftGame.Engine.setVolume(SoundID, 0.4f);
						
			Bomb.BombsDropped = 0;
			Reammo = true;
			Speed = The_Speed;
			
			System.out.println("The_Amount_For_Level: " + DropGiftGame.The_Amount_For_Level);
			// Landing starts only on a wrap where the destroyed-building count equals the level's
			// target exactly.
			if (DropGiftGame.BuildingsGone == DropGiftGame.The_Amount_For_Level){
				Im_landing = true;
				Speed = 2;
			}
		}


		// Past x = 820 the plane turns back, and its engine is quieter until it wraps again.
		if (position.x > 820) {

			BigPlane = false;
			
			DropGiftGame.Engine.setVolume(SoundID, 0.2f);
			
		
		}

	}

	public Rectangle getBounds() {
		Detection.x = position.x;
		// The box is shifted up 10 pixels relative to the sprite position.
		Detection.y = position.y + 10;

		return Detection;
	}

	private void PlaneCrash(SpriteBatch batch, float deltaTime) {
		
		// Sound latches so the old position is saved, the engine loop stops and the explosion
		// plays only on the first crash frame.
		if (Sound == 0) {
			Sound = 1;
			OldPositionX = position.x;
			OldPositionY = position.y;

			DropGiftGame.Engine.stop(SoundID);

			DropGiftGame.Boom1.play();

		}

		// Every call while Dead moves the plane far off-screen, so it cannot be drawn or hit.
		position.y = -3000;
		OldPositionX = -5000;

	}

	
	
	public void Reset() {
		
		AnimationTime = 0;
		Skid_Sound = 0;
		Door_Sound = 0;
		Start_Sound = 0;
		Just_One_Time = 0;
		Canopy_Rotation = 0;
		Wheelsrotation = -90;
		Speed = The_Speed;
	    Dive_rotation =0;
	    Lose_Bombs =false;
	    Im_Low_Now =false;
	    Im_landing=false;
	    Coming_In_To_Land = false;
	    Dead = false;
	    BigPlane = true;	
		// The plane restarts at x = -100 and y = 400. Clearing Start_Sound and Sound lets the
		// engine loop and the crash sound fire again.
		position.x = -100;
		position.y = 400;
		Sound = 0;
		AnimationTime = 0;
		
		
	}
}
