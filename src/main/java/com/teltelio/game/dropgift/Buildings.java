/*
 * Models a chimney target that can take one hit; only size 1 gets a texture and detection box in
 * Init. Draw shows it while Hits is 1. SetHit drops Hits to 0, and on the next Draw the building
 * stops being drawn, bumps DropGiftGame's dead and gone counters once, plays the hit sound and
 * adds 10 to the score. Once destroyed, getBounds moves the box far off screen so no bomb can hit
 * it again.
 */
package com.teltelio.game.dropgift;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class Buildings {

    TextureRegion The_Building;

    int Width;

    private int One_Time;

    private int Building_Height;

    int Height;

    Rectangle Building;

    int Building_Size;

    Vector2 position;

    private int Sound2;


    private boolean Building_Hit;

    private float Building_Detection_Width;

    private int BuildingX_Offset;


    private int BuildingY_Offset;

    float OldX, OldY;

    private boolean Building_Gone;

    private int Hits = 1;

    private boolean First_Stage_Hit;

    boolean IvBeenCounted;

    public Buildings(Vector2 position, int BuildingSize) {

        this.position = position;

        OldX = position.x;

        OldY = position.y;

        Building_Size = BuildingSize;

        Building = new Rectangle();

        Init();
    }

    private void Init() {


        // Only size 1 sets a texture and sizes; any other value leaves the texture null and the
        // detection width 0.
        if (Building_Size == 1) {

            Width = Assets.instance.TheTextures.Building1.getRegionWidth();
            Height = Assets.instance.TheTextures.Building1.getRegionHeight();

            The_Building = Assets.instance.TheTextures.Building1;
            Building_Detection_Width = 50;
            BuildingX_Offset = 10;
            BuildingY_Offset = -20;

        }


        // The detection box is 50 wide, starting 10 right of the drawn position, so it covers x+10
        // to x+60.
        Building.width = Building_Detection_Width;
        Building.height = Height;
    }

    public void Draw(SpriteBatch batch, float Delta) {

        // Hits starts at 1 and each SetHit subtracts one; a value below 0 matches neither case, so
        // nothing is drawn.
        switch (Hits) {

            case 0:
                position.y = 0;
                // One_Time makes the counters rise only on the first Draw after destruction, even
                // though this case runs every frame.
                if (One_Time == 0) {
                    DropGiftGame.BuildingsDead++;
                    One_Time = 1;
                    Building_Gone = true;
                    Building_Height = -30;
                    DropGiftGame.BuildingsGone++;
                }
                break;
            case 1:
                 batch.draw(The_Building, position.x, position.y, Width / 2, Height / 2, Width, Height, 1, 1,
                        0);
                break;
        }

        if (First_Stage_Hit) {
            Bomb_Hit_Bang(batch, Delta);
        }

    }
    public void SetHit() {
        Building_Hit = true;

        Hits -=1;

        if (Building_Size == 1)
            Height = Assets.instance.TheTextures.Building1.getRegionHeight();

        // After a hit the box sits on the building's position with the texture's full height.
        BuildingY_Offset = 0;

        Building.height = Height;

        Building_Height = Height;

        if (Hits == 0)
            First_Stage_Hit = true;
    }

    public Rectangle getBounds() {

        if (Hits >= 0) {
            Building.x = position.x + BuildingX_Offset;
            Building.y = position.y + BuildingY_Offset;
        }

        // Overrides the position set just above, parking the box far off screen once the building
        // is destroyed.
        if (Hits == 0) {
            Building.x = -2500;
            Building.y = -100;
        }

        return Building;
    }

    private void Bomb_Hit_Bang(SpriteBatch batch, float Delta) {

        // Sound2 goes back to 0 before this returns, so a second score is prevented only because
        // First_Stage_Hit is cleared.
        if (Sound2 == 0) {
            Sound2 = 1;

            DropGiftGame.Bomb1.play();
            DropGiftGame.Score += 10;
        }
        Sound2 = 0;
        First_Stage_Hit = false;
    }

}
