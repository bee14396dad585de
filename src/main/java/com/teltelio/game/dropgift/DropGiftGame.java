/*
 * Runs a libGDX bombing game in which a plane crosses buildings and drops a limited set of bombs,
 * with the whole game loop living in this one class. create loads sounds, fonts and textures and
 * builds the plane and the empty bomb and building lists. Each render call draws either the menu,
 * help or countdown screen, or the gameplay layers; after the batch ends it runs the collision and
 * firing checks. The flags GameOver, Start_Screen, Help_Screen, Get_Ready and Run_Game_Over choose
 * what is drawn, and the frame counters Time_To_Start, Next_Level_Count and GameOverTimer step
 * through timed sequences one frame at a time. Touch callbacks only set flags or call GameManager,
 * and render acts on those flags on later frames.
 */
package com.teltelio.game.dropgift;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.teltelio.game.dropgift.utils.GameEventListener;
import com.teltelio.game.dropgift.utils.GameManager;

import java.util.ArrayList;
import java.util.List;

public class DropGiftGame extends ApplicationAdapter implements InputProcessor {

	BitmapFont The_Score_Font;

	SpriteBatch batch;
	OrthographicCamera camera;
	Texture BackGround;
	public StringBuilder String_Builder_Score = new StringBuilder();
	public StringBuilder String_Builder_Hi_Score = new StringBuilder();
	public StringBuilder Level = new StringBuilder();
	/**
	 * xOne2 and xTwo2 start 800 apart so the two drawn cloud copies sit side by side; Speed2 is
	 * pixels moved per frame, not per second.
	 */
	private float xOne, xTwo ,xOne2,xTwo2 = 800f, Speed = 0.2f, Speed2 = 0.3f;
	Texture Start_Screen_Texture,Title,Sky,Clouds,The_Help_Screen;
	private boolean GameOver = true , Start_Screen = true ,
			Run_Game_Over ,Fire,Get_Ready,Help_Screen;
	private int time ,GameOverTimer ,TheBuildingsSize,
			BombSize,Fire_Number,Time_To_Start,Space_Counter,OneTime,Next_Level_Count;
	/**
	 * Static, so one value is shared by every instance; Start and Next_Level reset BuildingsGone,
	 * and the building factories set The_Amount_For_Level to the number of buildings placed.
	 */
	static int Score , BuildingsGone,BuildingsDead ,The_Amount_For_Level;
	/**
	 * Set in resize as screen size divided by the 800x480 design size; touchDown multiplies button
	 * bounds by these factors.
	 */
	private double screenScalingX, screenScalingY;
	ArrayList<Buildings> ArrayOfBuildings;
	ArrayList<Bomb> ArrayOfBombs;
	Plane ThePlane;
	float Bomb_Score_X = 520 ,Bomb_Score_Y = 452;
	int The_Level = 1,High_Score;
	static Sound Engine,
			Bomb1,
			Skid,Boom1,Click;
	Preferences TheHighScore;
	private float SpeedUp;
	BitmapFont The_Level_Font;

	/**
	 * Registers the listener with the GameManager singleton, which this class later calls for ads,
	 * leaderboards, achievements, sharing and score submission.
	 */
	public DropGiftGame (GameEventListener listener){
		GameManager.getInstance().setGameEventListener(listener);
	}




	
	/**
	 * Releases the five sounds, two fonts, six textures and the batch that create allocates.
	 */
	@Override
	public void dispose () {
		Engine.dispose();
		Bomb1.dispose();
		Skid.dispose();
		Boom1.dispose();
		Click.dispose();

		The_Score_Font.dispose();
		The_Level_Font.dispose();

		Sky.dispose();
		BackGround.dispose();
		Clouds.dispose();
		Start_Screen_Texture.dispose();
		Title.dispose();

		batch.dispose();
		The_Help_Screen.dispose();
		super.dispose();
	}
	
	@Override
	public void create () {

		// Reads the stored best under key "his"; libGDX returns 0 when the key is absent, so a
		// first run starts with a high score of 0.
		TheHighScore = Gdx.app.getPreferences("My Hi Scores");
		High_Score = TheHighScore.getInteger("his");


		Engine = Gdx.audio.newSound(Gdx.files.internal("landing_on_roof.ogg"));
		Bomb1 = Gdx.audio.newSound(Gdx.files.internal("wall_hit.ogg"));
		Skid = Gdx.audio.newSound(Gdx.files.internal("skid.ogg"));
		Boom1 = Gdx.audio.newSound(Gdx.files.internal("boom1.ogg"));
		Click = Gdx.audio.newSound(Gdx.files.internal("click.ogg"));


		// One generator makes both fonts by changing parameter.size between calls; disposing the
		// generator afterwards leaves the generated fonts usable.
		FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("AllerDisplay.ttf"));
		FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
		parameter.size = 48;
		The_Level_Font = generator.generateFont(parameter);
		The_Level_Font.setColor(Color.WHITE);
		parameter.size = 24;
		The_Score_Font = generator.generateFont(parameter);
		The_Score_Font.setColor(Color.BLACK);
		generator.dispose();


		BuildingsGone = 0;

		Gdx.input.setInputProcessor(this);

		batch = new SpriteBatch();
		camera = new OrthographicCamera();
		camera.setToOrtho(false, 800, 480);

		// DrawTheScores and GameOver draw textures from Assets.instance.TheTextures, so this init
		// must run before the first gameplay frame.
		Assets.instance.init(new AssetManager());

		Sky = new Texture(Gdx.files.internal("sky.png"));
		BackGround = new Texture(Gdx.files.internal("background.png"));
		Start_Screen_Texture = new Texture(Gdx.files.internal("screen.png"));
		Title = new Texture(Gdx.files.internal("app_name.png"));
		Clouds = new Texture(Gdx.files.internal("clouds1.png"));
		The_Help_Screen = new Texture(Gdx.files.internal("help.png"));




		// The plane starts at x -30, just left of the 800-wide view.
		ThePlane = new Plane(new Vector2(-30,150));
		ArrayOfBuildings = new ArrayList<Buildings>();
		ArrayOfBombs = new ArrayList<Bomb>();



	}









	@Override
	public void render () {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		batch.setProjectionMatrix(camera.combined);
	float deltatime = Gdx.graphics.getDeltaTime();




		// Builders are cleared and refilled each frame so the fonts can draw the numbers without
		// building new strings.
		String_Builder_Score.setLength(0);
		String_Builder_Score.append(Score);

		String_Builder_Hi_Score.setLength(0);
		String_Builder_Hi_Score.append(High_Score);

		Level.setLength(0);
		Level.append(The_Level);


		batch.begin();

		if(GameOver){

			if(Start_Screen && !Get_Ready) StartScreen(deltatime);
			if(!Get_Ready && Help_Screen) batch.draw(The_Help_Screen, 0, 0);
			if(Get_Ready) GetReady();


		}



		if(!GameOver) {
			DrawTheSky();

				// BigPlane picks the layer: without it the plane is drawn before the clouds and
				// background, so they cover it; with it the plane is drawn after the bombs, on
				// top.
				if(!ThePlane.BigPlane) DrawThePlane(deltatime);

			DrawTheClouds();

			DrawTheScores();

			DrawTheBackGround();

			if(!ThePlane.Lose_Bombs)DrawTheBomb(deltatime);

				if(ThePlane.BigPlane) DrawThePlane(deltatime);

			DrawTheBuildings(deltatime);

			if (Run_Game_Over) GameOver();

		}



		// Runs inside the batch because Next_Level draws the level banner.
		if (ThePlane.Landed) Next_Level();


		batch.end();
		// Runs after drawing, so it tests the positions that the Draw calls have just updated.
		CheckForBombHittingBuilding();
		CheckForPlaneHittingBuilding();
		CheckForFire();


	}

	/**
	 * Time_To_Start is checked before the increment, so Start fires on the frame where it reads
	 * 151; Start sets it to 0 and the increment that follows leaves it at 1.
	 */
	private void GetReady() {
		The_Level_Font.setColor(Color.SKY);
		The_Level_Font.draw(batch, "Get Ready", 280,280);
		if(Time_To_Start > 150){
			Start();
			Get_Ready = false;
		}
		Time_To_Start++;

	}

	/**
	 * removeAll with the list itself empties it; the game then restarts with the first layout of
	 * one building and five bombs, and the plane's speed and drop amount are set before
	 * ThePlane.Reset.
	 */
	private void Start(){
		Run_Game_Over = false;
		GameOverTimer = 0;
		GameOver = false;
		Start_Screen = false;
		ArrayOfBombs.removeAll(ArrayOfBombs);
		ArrayOfBuildings.removeAll(ArrayOfBuildings);

		MakeTheBuildingsOne();
		MakeTheBombs();

		BuildingsGone = 0;

		ThePlane.The_Speed = 3;
		ThePlane.Amount_To_Drop_Down = 35;
		ThePlane.Reset();
	Time_To_Start = 0;

	}


	/**
	 * Called by the play button; setting Get_Ready makes render show the countdown, which then
	 * calls Start.
	 */
	private void Reset(){
		Get_Ready = true;

		GameManager.getInstance().loadAllAds();
	Score = 0;
	The_Level = 1;
	SpeedUp = 0;
	Fire_Number = 0;


	}
	/**
	 * Runs every frame while the plane has landed, and Next_Level_Count drives it. The level is
	 * raised on the second frame, when the count reads 1, and the banner shows once the count
	 * passes 60. At count 100 an ad shows on every fifth level, and at count 300 the next layout
	 * is built and the counter returns to 0.
	 */
	private void Next_Level(){
		if(Next_Level_Count ==1){
		The_Level = The_Level + 1;
			The_Level_Font.setColor(Color.WHITE);
		}

		if(Next_Level_Count > 60){
			The_Level_Font.draw(batch,"Level",315,285);
			The_Level_Font.draw(batch,Level,460,285);

		}
		Next_Level_Count++;

if(Next_Level_Count == 100 && The_Level % 5 == 0) GameManager.getInstance().displayInterstitialAd();

if (Next_Level_Count ==300) {
	// Level 2 always uses the fixed two-building layout at speed 3.5. Other levels get 1 to 4
	// random buildings, with speed drawn from 3 to 5.3 plus SpeedUp, which grows by 0.1 each time;
	// at the third such level that is a 0.2 bonus.
	if (The_Level != 2) {
		ArrayOfBuildings.removeAll(ArrayOfBuildings);

		Space_Counter = 0;
		MakeBuildingsRandomly(MathUtils.random(1, 4));
		ThePlane.The_Speed = MathUtils.random(3f, 5.3f) + SpeedUp;

		SpeedUp = SpeedUp + .1f;
	} else {
		ArrayOfBuildings.removeAll(ArrayOfBuildings);
		MakeBuildingsTwo();
		ThePlane.The_Speed = 3.5f;

	}

	BuildingsGone = 0;
	Fire_Number = 0;
	ThePlane.Landed = false;
	ThePlane.Reset();
	Next_Level_Count = 0;

}

	}

	private void DrawTheScores(){

		// The on-screen best follows the live score; it is written to storage only in GameOver.
		if(Score > High_Score)High_Score = Score;

		The_Score_Font.draw(batch, "Score",30,475);
		The_Score_Font.draw(batch,String_Builder_Score,145,475);
		The_Score_Font.draw(batch, "Hi",350,475);
		The_Score_Font.draw(batch,String_Builder_Hi_Score,395,475);
		The_Score_Font.draw(batch, "Level",650,475);
		The_Score_Font.draw(batch,Level,760,475);

// Cases fall through so every bomb still on board is drawn
switch (Fire_Number){
	// For example, Fire_Number 2 draws the Three, Two and One images, while 5 or more matches no
	// case and draws none.
	case 0:
		batch.draw(Assets.instance.TheTextures.Bomb_Dropped_Five,Bomb_Score_X,Bomb_Score_Y);
	case 1:
		batch.draw(Assets.instance.TheTextures.Bomb_Dropped_Four,Bomb_Score_X,Bomb_Score_Y);
	case 2:
		batch.draw(Assets.instance.TheTextures.Bomb_Dropped_Three,Bomb_Score_X,Bomb_Score_Y);
	case 3:
		batch.draw(Assets.instance.TheTextures.Bomb_Dropped_Two,Bomb_Score_X,Bomb_Score_Y);
	case 4:
		batch.draw(Assets.instance.TheTextures.Bomb_Dropped_One,Bomb_Score_X,Bomb_Score_Y);
	default:

}

	}


	/**
	 * Counts frames from the collision: the Game Over image appears after 70, an ad shows at 250,
	 * and at 320 a new best is saved and submitted. At 400 the game returns to the start screen.
	 */
	private void GameOver(){
		if(GameOverTimer > 70)batch.draw(Assets.instance.TheTextures.Game_Over, 200,260);
		if(GameOverTimer == 250)GameManager.getInstance().displayInterstitialAd();
		if(GameOverTimer == 320 && High_Score > TheHighScore.getInteger("his")){
			TheHighScore.putInteger("his", High_Score);
			TheHighScore.flush();
			GameManager.getInstance().submitScore(High_Score);
		}

		if(GameOverTimer == 400){
			Start_Screen = true;
			GameOver = true;
		}

		GameOverTimer++;



	}


	private void StartScreen(float delta){
		batch.draw(Start_Screen_Texture, 0,0);
		DrawTheClouds();
		batch.draw(Title, 110,350);





	}


	

	/**
	 * Each bomb is given the plane's position, speed and size every frame, so an unfired bomb can
	 * follow the plane.
	 */
	private void DrawTheBomb(float deltatime){
		for(int x = 0; x < BombSize; x++) {
			ArrayOfBombs.get(x).Draw(batch, ThePlane.position.x, ThePlane.position.y,ThePlane.Speed,deltatime, ThePlane.BigPlane);
		}

	}

	/**
	 * TheBuildingsSize is a cached count, so every code path that changes ArrayOfBuildings must
	 * also reset it.
	 */
	private void DrawTheBuildings(float deltatime){
		for(int x = 0; x < TheBuildingsSize; x++) ArrayOfBuildings.get(x).Draw(batch, deltatime);
	}
	private void DrawThePlane(float delta){
		ThePlane.Draw(batch, delta);
	}
	private void DrawTheBackGround(){
		batch.draw(BackGround,0,0);
	}
	private void DrawTheSky(){
		batch.draw(Sky,0,0);
	}
	private void DrawTheClouds(){
		xOne= xOne - this.Speed;
		xTwo= xTwo - this.Speed;
		// The cloud positions wrap from -800 back to 800.
		if (xOne <= -800)
		{
			xOne = 800;
		}
		if (xTwo <= -800)
		{
			xTwo = 800;
		}
		batch.draw(Clouds,xTwo2,300);
		batch.draw(Clouds,xOne2,300);
		xOne2= xOne2 - this.Speed2;
		xTwo2= xTwo2 - this.Speed2;
		if (xOne2 <= -800)
		{
			xOne2 = 800;
		}
		if (xTwo2 <= -800)
		{
			xTwo2 = 800;
		}
	}


	private void CheckForPlaneHittingBuilding(){
		// Any overlap ends the run, and the flags keep being set on every frame while the overlap
		// lasts.
		for(int x = 0; x < TheBuildingsSize;x++) if(ThePlane.getBounds().overlaps(ArrayOfBuildings.get(x).getBounds())) {
			ThePlane.Dead = true;
			Run_Game_Over = true;
		}
	}

	private void CheckForBombHittingBuilding(){
		// Every bomb is tested against every building, so one bomb can mark several buildings as
		// hit in the same frame.
		for(int x = 0; x < BombSize; x++)for(int y = 0; y < TheBuildingsSize;y++) if(ArrayOfBombs.get(x).getBounds().overlaps(ArrayOfBuildings.get(y).getBounds())){
			ArrayOfBuildings.get(y).SetHit();
			ArrayOfBombs.get(x).Hit_Object = true;
		}
	}

	private void DrawDetection(){
	}

	private void CheckForFire(){
		// Fire_Number indexes the next bomb. A bomb is released only when it is not already
		// travelling and the plane is big; if that fails, the case falls through to the next one,
		// which checks the same index. Fire stays true on failure, so the attempt repeats each
		// frame until touchUp.
		if(!ThePlane.Im_landing)if(Fire)switch (Fire_Number) {

			case 0:
				if(ArrayOfBombs.get(Fire_Number).BulletIsGoing == false && ThePlane.BigPlane) {
				ArrayOfBombs.get(Fire_Number).Fire=true;
					Fire_Number=Fire_Number+1;
					Fire = false;
					ThePlane.Reammo = false;
					// Clearing OneTime here allows the next Reammo to rearm exactly once more.
					OneTime = 0;

					break;
			}
			case 1:case 2:case 3:
					if(ArrayOfBombs.get(Fire_Number).BulletIsGoing == false && ThePlane.BigPlane) {
						ArrayOfBombs.get(Fire_Number).Fire = true;
						Fire_Number = Fire_Number + 1;
						Fire = false;
						break;
					}
			case 4:
					if(ArrayOfBombs.get(Fire_Number).BulletIsGoing == false && ThePlane.BigPlane) {
						ArrayOfBombs.get(Fire_Number).Fire = true;
						Fire_Number++;
						Fire = false;
						// The fifth bomb also sets the plane's Speed to 6.
						ThePlane.Speed = 6;

					}break;

				}


	// Fire_Number is reset on every frame while Reammo holds, but OneTime limits the rearm to a
	// single call.
	if(ThePlane.Reammo){
		Fire_Number = 0;
		if(OneTime == 0) {
			OneTime = 1;
			ReArmPlaneWithBombs();
		}
	}

	}



	private void ReArmPlaneWithBombs(){
		for(int x = 0; x < BombSize; x++) {
		ArrayOfBombs.get(x).BombNotGone = true;
	}

	}



	private void MakeTheBombs() {
		// All five bombs start at y 700, above the 480-high view.
		ArrayOfBombs.add((new Bomb(new Vector2(0, 700), 50, 7)));
		ArrayOfBombs.add((new Bomb(new Vector2(0, 700), 50, 7)));
		ArrayOfBombs.add((new Bomb(new Vector2(0, 700), 50, 7)));
		ArrayOfBombs.add((new Bomb(new Vector2(0, 700), 50, 7)));
		ArrayOfBombs.add((new Bomb(new Vector2(0, 700), 50, 7)));
		BombSize = ArrayOfBombs.size();
	}

	/**
	 * Slot 0 is a random x from 10 to 40, and each later slot is 150 further right. Each pick
	 * removes an index from 1 up, so slot 0 is never used and all N later slots are filled; only
	 * the order is random. For example, N=3 with a start of 25 gives buildings at 175, 325 and
	 * 475.
	 */
	private void MakeBuildingsRandomly(int AmountOfBuildings){
		List<Float> TheSpots = new ArrayList<Float>();
		TheSpots.add((float) (MathUtils.random(10,40)));
		for (int x = 0; x < AmountOfBuildings; x++){
			TheSpots.add(TheSpots.get(x) + 150);
		}
		for(int x = 0; x < AmountOfBuildings; x++){
			int Random = MathUtils.random(1,TheSpots.size()-1);
			ArrayOfBuildings.add(new Buildings(new Vector2(TheSpots.remove(Random), -10),1));


		}
		TheBuildingsSize = ArrayOfBuildings.size();
		The_Amount_For_Level = TheBuildingsSize;
	}
	private void MakeTheBuildingsOne(){
		ArrayOfBuildings.add((new Buildings(new Vector2(370,-10),1)));
		TheBuildingsSize = ArrayOfBuildings.size();
		The_Amount_For_Level = TheBuildingsSize;
	}
	private void MakeBuildingsTwo(){
		ArrayOfBuildings.add((new Buildings(new Vector2(280,-10),1)));
		ArrayOfBuildings.add((new Buildings(new Vector2(480,-10),1)));
		TheBuildingsSize = ArrayOfBuildings.size();

		The_Amount_For_Level = TheBuildingsSize;
	}





	/**
	 * Dividing by 800.0 and 480.0 keeps the result fractional; for example, a 1600-wide screen
	 * gives 2.0.
	 */
	public void resize (int width, int height) {

		screenScalingX = width / 800.0;
		screenScalingY = height / 480.0;
		super.resize(width, height);

	}








	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}



	/**
	 * x and y are y-down screen pixels, and each button box is the design-space box scaled by the
	 * resize factors. Because every check re-tests Start_Screen, a tap that leaves the start
	 * screen is not also taken by a later button.
	 */
	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {

		if(GameOver) {

			if(Start_Screen)if(x > screenScalingX*360 && x < screenScalingX*440 && y > screenScalingY*370 && y < screenScalingY*420) {
				Click.play(1);
				Reset();
				Start_Screen = false;
			}

			if(Start_Screen)if(x > screenScalingX*55 && x < screenScalingX*265 && y > screenScalingY*370 && y < screenScalingY*420) {
				Click.play(1);
				GameManager.getInstance().displayLeaderboard();
			}

			if(Start_Screen)if(x > screenScalingX*525 && x < screenScalingX*595 && y > screenScalingY*370 && y < screenScalingY*420) {
				if(Start_Screen)Click.play(1);
				Help_Screen = true;
				Start_Screen = false;
			}

			if(Start_Screen)if(x > screenScalingX*670 && x < screenScalingX*758 && y > screenScalingY*370 && y < screenScalingY*420) {
				Click.play(1);
				GameManager.getInstance().share();

			}

			if(Start_Screen)if(x > screenScalingX*55 && x < screenScalingX*265 && y > screenScalingY*300 && y < screenScalingY*350) {
				Click.play(1);
				GameManager.getInstance().displayAchievements();
			}

			if(Help_Screen)if(x > screenScalingX*55 && x < screenScalingX*130 && y > screenScalingY*370 && y < screenScalingY*420) {
				GameManager.getInstance().displayInterstitialAd();
				if(Help_Screen) {
					Click.play(1);
				}
					Help_Screen = false;
					Start_Screen = true;


			}




		}

		if(!GameOver){


			// Any touch during play asks to fire, and touchUp withdraws the request.
			Fire = true;

			}
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		if(!GameOver) {
	Fire = false;
	}

		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}
}
