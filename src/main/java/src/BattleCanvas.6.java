/*
 * Draws parts of a 240x320 battle screen on a MIDP Canvas: background colour, drifting clouds and
 * wind effects, tiled map layers, character shadows, a blinking selector label, event captions and
 * a results panel. Every drawing method works through the shared graphics field, so it must be set
 * before any of them runs. The shared frame counter drives the blinking (frame%4<2 switches colour
 * every two frames) and the tile animation. Game data is read from state, player and opponent.
 * paintBattle also changes state on each call: it moves clouds and advances both players' wind
 * frames, and it rebuilds the cloud table while backgroundStage is 0.
 */
package src;
import b.ImageLoader;
import b.Renderable;
import b.SpriteRenderer;
import b.TextRenderer;
import b.Sprite;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class BattleCanvas extends Canvas implements Runnable,GameConstants,Renderable {

	GameState state;
	public Player player;
	public Player opponent;
	TextRenderer textRenderer=new TextRenderer();
	/**
	 * Frame counter read by every blink test (frame%4) and by animated map layers (frame/2).
	 */
	int frame=0;
	long frameTime;
	SpriteRenderer spriteRenderer =new SpriteRenderer();
	Graphics graphics;
	Sprite[] cardSprites;
	Sprite chargeThumb;

	Sprite[] cloudSprites;
    Sprite[] buttonSprites;
    Sprite[] buttonImages;

	Sprite[] armorSprites;
	int mapIndex;

	byte phase;
	String caption;
	/**
	 * Thirty cloud rows; columns are sprite choice, x, y, motion type (0 horizontal, 1 down, 2 up)
	 * and horizontal step.
	 */
	int[][] taskTable=new int[30][5];
	int counter;

  /**
   * right and bottom are passed to drawRect as width and height, so left+right/2 is the box's
   * horizontal centre. The box only appears on the first two frames of every four; on the other
   * two, the connector, tick and text colour turn red. With verticalMove the connector runs down
   * from the box's bottom edge to menuTop; otherwise it runs down from menuTop to the box's top.
   */
  void drawSelector(int left,int top,int right,int bottom,int color,int menuTop,String text,int textColor,boolean facingRight,boolean verticalMove){
  	graphics.setClip(0,0,240,320);

  	if(verticalMove){
  		graphics.setColor(color);
  		if(frame%4<2){
  			graphics.drawRect(left,top,right,bottom);
  			graphics.setColor(textColor);
  		}
  		else{
  			graphics.setColor(0xff0000);
  		}
  		graphics.fillRect(left+right/2, top+bottom, 2,menuTop-bottom-top);
  	}
  	else{
  		graphics.setColor(color);
  		if(frame%4<2){
  			graphics.drawRect(left,top,right,bottom);
  			graphics.setColor(textColor);
  		}
  		else{
  			graphics.setColor(0xff0000);
  		}
  		graphics.fillRect(left+right/2, menuTop,2,top-menuTop);
  	}
  	// The label sits right of the connector with width up to 240-(centre+20), or starts at x=10
  	// with width centre-20. Each version draws a black copy one pixel down and right as a shadow
  	// before the text.
  	if(facingRight){
  		
  		if(frame%4<2){
  			graphics.setColor(textColor);
  		}
  		else{
  			graphics.setColor(0xff0000);
  		}
  		graphics.fillRect(left+right/2, menuTop, 5,2);
  		// shadow first, then the text itself
  		drawTextBlock( text, left+right/2+5+1, menuTop-GameConstants.FONT_HEIGHT/2+1, 240 -(left+right/2+20),0);
  		drawTextBlock( text, left+right/2+5, menuTop-GameConstants.FONT_HEIGHT/2, 240 -(left+right/2+20),textColor);
  	}
  	else{
  		if(frame%4<2){
  			graphics.setColor(textColor);
  		}
  		else{
  			graphics.setColor(0xff0000);
  		}
  		graphics.fillRect(left+right/2-5, menuTop, 5,2);
  		drawTextBlock( text, 11, menuTop-GameConstants.FONT_HEIGHT/2+1, left+right/2-20,0);
  		drawTextBlock( text, 10, menuTop-GameConstants.FONT_HEIGHT/2, left+right/2-20,textColor);
  	}
  
  
    }

    /**
     * Rows are 20 px apart from y=100, and the opponent-defeated row follows the goal rows. With 3
     * goals, rows fall at 100, 120 and 140 and the defeated row at 160. Each row gets icon 21 when
     * met and icon 20 when not.
     */
    void drawResults()
    {

	drawLayout();

	spriteRenderer.draw(armorSprites[17+state.resultIndex],120,60,0,17);
	
	for(int i=0;i<state.goals.length;i++){
	    graphics.setColor(state.getGoalColor( state.goals[i],state.progress[i]));
	    graphics.drawString(caption, 25, 100+i*20, 0);
	    // A goal counts as met only when its colour is exactly 0x00ff00.
	    if(state.getGoalColor( state.goals[i],state.progress[i])==0x00ff00){
		spriteRenderer.draw(armorSprites[21], 7, 100+i*20, 0,20);
	    }
	    else{
		spriteRenderer.draw(armorSprites[20], 7, 100+i*20, 0,20);
	    }
	}
	
	if(state.opponentDefeated){
	    graphics.setColor(0x00ff00);
	    spriteRenderer.draw(armorSprites[21], 7, 100+ state.goals.length *20, 0,20);

	}
	else {
	    // The blinking colour applies only to the defeat caption drawn below.
	    if(frame%4<2){
		graphics.setColor(0xfffb99);
	    }
	    else{
		graphics.setColor(0xff0000);
	    }
	    spriteRenderer.draw(armorSprites[20], 7, 100+ state.goals.length *20, 0,20);
	    
	}
	graphics.drawString("Chi\u1ebfn th\u1eafng \u0111\u1ed1i th\u1ee7", 25, 100+ state.goals.length *20, 20);

	// Button frames sit in the bottom corners, one anchored from the left edge and one from the
	// right at x=240-7, with icons drawn slightly inset.
	spriteRenderer.draw(buttonImages[0], 7, 310, 0,36);
	spriteRenderer.draw(buttonSprites[39], 7+4, 310-3, 0,36);

	spriteRenderer.draw(buttonImages[0], 240-7, 310, 0,40);
	spriteRenderer.draw(buttonImages[14], 240-17,310-3, 0,40);
    }
    
    /**
     * Shows the current event's caption until eventTimer passes 20, incrementing the timer on each
     * call that draws it. Once past 20, or when no event is active (0), it clears the event and
     * marks an eventsDone slot by code: 5→0, 20→1, 21→2, 8→3, 22→4, 23→5, 9→6. Other codes mark
     * nothing.
     */
    void applyPendingAction(){
	
     if(state.eventTimer>20 ||state.currentEvent ==0){
	    
	    state.setEvent(0);
	    switch(state.currentEvent){
	    case 5:
		state.eventsDone[0]=true;
		break;
	    case 8:
		state.eventsDone[3]=true;
		break;
	    case 9:
		state.eventsDone[6]=true;
		break;
	    case 20:
		state.eventsDone[1]=true;
		break;
	    case 21:
		state.eventsDone[2]=true;
		break;
	    case 22:
		state.eventsDone[4]=true;
		break;
	    case 23:
		state.eventsDone[5]=true;
		break;
	    }
	  
	    }
	else{ 
		 state.eventTimer++;
	    drawStatusText(state.currentEvent,state.getEventValue(state.currentEvent));
	    }

    }
    
    /**
     * Captions are drawn at (10,160) in red, except event 9 in pale yellow. Events 1–4 show a
     * running count over target. Events 23–25 take their limits from getEventValue(12/13/14)
     * instead of target. Codes without a case draw nothing.
     */
    void drawStatusText(int event, int target){
	graphics.setColor(0xff0000);
	switch(event){
	case 1:
		 graphics.drawString( "Ph\u00e1 h\u01b0 \u0111\u1ed1i th\u1ee7 ph\u00f2ng ng\u1ef1 th\u1ee9 s\u1ed5"+ state.opponentRecord.guardBreaks+"/"+target, 10,160, 0);
	    
	    break;
	case 2:
		 graphics.drawString( "B\u1ecb \u0111\u1ed1i th\u1ee7 ph\u00e1 h\u01b0 ph\u00f2ng ng\u1ef1 th\u1ee9 s\u1ed5"+ state.playerRecord.guardBreaks+"/"+target, 10,160, 0);

	    break;
	case 3:
		 graphics.drawString( "Th\u00e0nh c\u00f4ng to\u00e1t ra c\u00f4ng k\u00edch th\u1ee9 s\u1ed5"+state.escapeCount+"/"+target, 10,160, 0);


	    break;
	case 4:
		 graphics.drawString( "Kh\u00f4ng trung ho\u1ea1t h\u00e0nh th\u1ee9 s\u1ed5"+state.airActionCount+"/"+target, 10,160, 0);

	    break;
	case 5:
	    graphics.drawString( "Kh\u00f4ng trung t\u1ea5t s\u00e1t \u0111\u00e1nh tr\u00fang \u0111\u1ed1i th\u1ee7", 10,160, 0);
	    
	    break;
	case 8:

	        graphics.drawString("Th\u1ec3 l\u1ef1c \u00edt vu" + target + "%"+"L\u1ea5y h\u1ea1" , 10, 160, 0);

	    break;
	case 9:
		
		graphics.setColor(0xfffb99);
		graphics.drawString( "Tr\u01b0\u1edbc m\u1eb7t huy\u1ebft l\u01b0\u1ee3ng d\u0129 \u00edt vu"+80+"%", 10,160, 0);

	    break;
	case 20:

		 graphics.drawString( "7Ki\u1ec7n t\u1ea5t s\u00e1t \u0111\u00e1nh tr\u00fang \u0111\u1ed1i th\u1ee7", 10,160, 0);

	    break;
	case 21:
		 graphics.drawString( "8Ki\u1ec7n t\u1ea5t s\u00e1t \u0111\u00e1nh tr\u00fang \u0111\u1ed1i th\u1ee7", 10,160, 0);

	    break;
	case 22:
		 graphics.drawString( "9Ki\u1ec7n t\u1ea5t s\u00e1t \u0111\u00e1nh tr\u00fang \u0111\u1ed1i th\u1ee7", 10,160, 0);

	    break;
	case 23:
		 graphics.drawString( "Li\u00ean k\u00edch th\u1ee9 s\u1ed5"+state.getEventValue(12)+"Tr\u1ea3m", 10,160, 0);

	    break;
	case 24:
		 graphics.drawString( "V\u0103ng ra v\u0169 kh\u00ed th\u1ee9 s\u1ed5"+state.playerRecord.weaponDrops+"/"+state.getEventValue(13), 10,160, 0);

	    break;
	case 25:
               graphics.drawString( "V\u0169 kh\u00ed k\u1ef9 n\u0103ng s\u1eed d\u1ee5ng th\u1ee9 s\u1ed5"+state.playerRecord.weaponSkillUses+"/"+state.getEventValue(14), 10,160, 0);

	    break;
	}
		
	
    }
    
    /**
     * Selects a frame on the shared textRenderer and paints it over its full width and height.
     */
    void drawFrame(int frameIndex){
	textRenderer.setFrame(frameIndex);
	textRenderer.paintFrame(0,0,textRenderer.width,textRenderer.height);
    }
 
    /**
     * Row index of dt holds the source clip: [1],[2] give its position in image and [3],[4] its
     * size. Facing right, dataIndex is added to px. Facing left, it is subtracted so the part
     * lands on the other side, and the transform is mirrored.
     */
    void moveUnit(TextRenderer t,int index,byte sequence,int px,int dataIndex,int py,boolean facingRight,byte[][] dt,Sprite image){
	
	byte x=dt[index][1];
	byte y=dt[index][2];
	byte w=dt[index][3];
	byte h=dt[index][4];
	if(facingRight){
	    //draw sprite
	    if(t.isVisible(px+dataIndex, py, w, h, sequence)){
		t.drawer.drawRegion(image,x,y,w,h, sequence, t.toScreenX(px+dataIndex), t.toScreenY(py));
	    }
	    
	}
	else {
	    // facing left: mirror the transform
	    if(sequence<4){
		
		if(t.isVisible(px-dataIndex, py, w, h, sequence^2)){
		    t.drawer.drawRegion(image,x,y,w,h, sequence^2, t.toScreenX(px-dataIndex), t.toScreenY(py));
		}
	    }
	    else{
		if(t.isVisible(px-dataIndex, py, w, h,sequence^1)){
		    t.drawer.drawRegion(image,x,y,w,h, sequence^1, t.toScreenX(px-dataIndex), t.toScreenY(py));
		}
		
	    }
	}
    }
    
    // re-rolls table[k][index] until it is at least minX away from every other row's value
    public void separateValues(int k,int index,int minX,int[][]table){
	boolean cross;
	
	cross=false;
	for(int i=0;i<table.length;i++){
	    if(k!=i
		    &&Math.abs(table[k][index]-table[i][index])<
		    minX){
		
		
		cross=true;
		break;
	    }
	}
	while(cross){
	    table[k][index]=ImageLoader.random(300);
	    cross=false;
	    for(int i=0;i<table.length;i++){
		if(k!=i
			&&Math.abs(table[k][index]-table[i][index])<
			minX){
		    
		    
		    cross=true;
		    break;
		}
	    }
	   
	}

    }
    
    void paintBattle(){
	
	int i;
		// Stage 0 rebuilds all 30 cloud rows on each call. Columns 3 and 4 are written only while
		// a wind is triggered, so otherwise they keep earlier values (zero at first). The player's
		// wind is written after the opponent's, so the player's wins when both are triggered.
		// WIND_TYPES is indexed by action-4, so action must be at least 4 then.
		switch(state.backgroundStage) {
            case 0:
            for (i = 0; i < taskTable.length; i++) {
                taskTable[i][0] = ImageLoader.random(2);
                taskTable[i][1] = ImageLoader.randomRange(-50, 240);//x position
                	separateValues(i,1,5,  taskTable);
                taskTable[i][2] = ImageLoader.random(300);
                separateValues(i,2,5,  taskTable);
                if (opponent.windTriggered) {
                    if (opponent.facingRight) {//right winds
                        taskTable[i][4] = 20;
                    } else {
                        taskTable[i][4] = -20;
                    }
                    taskTable[i][3] = WIND_TYPES[opponent.characterId][opponent.action - 4];
                   
                }
                if (player.windTriggered) {
                   	
                    taskTable[i][3] = WIND_TYPES[player.characterId][player.action - 4];
                    if (player.facingRight) {//right winds
                        taskTable[i][4] = 20;
                    } else {
                        //left winds
                        taskTable[i][4] = -20;
                    }
                }
            }
            // The triggers are cleared after the loop so every row sees them, and windFrame
            // restarts at 0 to replay the wind animation.
            if (opponent.windTriggered) {
                opponent.windFrame = 0;
                opponent.windTriggered = false;
            }
            if (player.windTriggered) {
                player.windFrame = 0;
                player.windTriggered = false;
            }
            graphics.setColor(0xffdccc);
                break;
            case 1:
                graphics.setColor(0xf56e64);
                break;
            case 2:
            case 3:
            graphics.setColor(0xde2618);
                break;
            
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            graphics.setColor(0x000000);
                break;
        }
	    
	// Clears the whole screen in the stage colour before anything else is drawn.
	graphics.fillRect(0, 0, 240, 320);
	graphics.setClip(0,0,240, 320);
	// Clouds and wind are drawn only for stages 4 to 8, whose background is black.
	if(state.backgroundStage>3){
	    
	for(i=0;i<taskTable.length;i++){
			if(taskTable[i][3]==0){
			    
				spriteRenderer.draw(cloudSprites[taskTable[i][0]], taskTable[i][1], taskTable[i][2],  0, 20);
				taskTable[i][1]+=taskTable[i][4];
			}
			else {
			    if(taskTable[i][3]==1){
			   	spriteRenderer.draw(cloudSprites[taskTable[i][0]], taskTable[i][1], taskTable[i][2],  5, 20);
			   	taskTable[i][2]+=20;
			    }
			    else {
				if(taskTable[i][3]==2){
				   	spriteRenderer.draw(cloudSprites[taskTable[i][0]], taskTable[i][1], taskTable[i][2],  5, 20);
				   	taskTable[i][2]-=20;
				}
			    }
			}
			}
		
		// Each WIND_FRAMES entry lists parts as (clip row, transform, x offset, y offset). The
		// per-character WIND_OFFSETS for the current action are added to each part's offsets.
		if(player.windFrame<WIND_FRAMES.length ){
		    
		    for(i=0;i<WIND_FRAMES[player.windFrame].length;i++){
			moveUnit(textRenderer,WIND_FRAMES[player.windFrame][i][0],WIND_FRAMES[player.windFrame][i][1],player.x, WIND_FRAMES[player.windFrame][i][2]+WIND_OFFSETS[player.characterId][player.action - 4][0], player.y+WIND_FRAMES[player.windFrame][i][3]+WIND_OFFSETS[player.characterId][player.action - 4][1], player.facingRight, WIND_CLIPS, chargeThumb);
			
		    }
		}
		
		// windFrame grows on every call, even after the animation ends. Once it reaches
		// WIND_FRAMES.length, nothing more is drawn until a new trigger resets it.
		player.windFrame++;
		if(opponent.windFrame<WIND_FRAMES.length){
		    
		for(i=0;i<WIND_FRAMES[opponent.windFrame].length;i++){
		    moveUnit(textRenderer,WIND_FRAMES[opponent.windFrame][i][0],WIND_FRAMES[opponent.windFrame][i][1],opponent.x, WIND_FRAMES[opponent.windFrame][i][2]+WIND_OFFSETS[opponent.characterId][opponent.action - 4][0], opponent.y+WIND_FRAMES[opponent.windFrame][i][3]+WIND_OFFSETS[opponent.characterId][opponent.action - 4][1], opponent.facingRight, WIND_CLIPS, chargeThumb);
		}
		}
		opponent.windFrame++;
		
		
	}
	textRenderer.paintOverlay(0,0, textRenderer.width, textRenderer.height);
	

    }
    
    /**
     * The ellipse is centred on o.x at world y 272 and narrows as the character rises. A span of
     * 40 and jumpHeight 30 give 20-5+5=20, so the ellipse is 40 wide and 6 tall.
     */
    void drawShadow(Player o){//draw the shadow of a character
	if(o.showShadow){
	    graphics.setColor(0);

	    int width=(Math.abs(o.spanStart-o.spanEnd)/2 -o.jumpHeight/6 +5);
	    graphics.fillArc(textRenderer.toScreenX(o.x-width), textRenderer.toScreenY(272), width*2, 6, 0, 360);
	}
    }
    
    void paintLayers(){
	// offset is saved on entry and restored on exit, so the caller sees it unchanged after the
	// layers are drawn.
	int saveB=textRenderer.offset;
	for(int i=0;i<GameConstants.MAP_LAYERS[this.mapIndex].length;i++){
	    
	
	    switch(GameConstants.MAP_LAYERS[this.mapIndex][i][0]){
	    // Type 0 draws one tile per data entry using x, y and a third value, all with the layer's
	    // single sprite.
	    case 0:
		for(int j=0;j<GameConstants.MAP_LAYER_DATA[this.mapIndex][i].length;j++){
		spriteRenderer.drawTile(cardSprites[GameConstants.MAP_LAYERS[this.mapIndex][i][1]], GameConstants.MAP_LAYER_DATA[this.mapIndex][i][j][0], GameConstants.MAP_LAYER_DATA[this.mapIndex][i][j][1], GameConstants.MAP_LAYER_DATA[this.mapIndex][i][j][2]);
		}
		break;
	    case 1:
		// tiled grid: rows x columns of the same sprite
		for(int j=0;j<GameConstants.MAP_LAYERS[this.mapIndex][i][2];j++){
		    // Type 1 repeats the sprite from the first data entry, stepping by the sprite's size.
		    // A 16 px wide sprite with 3 columns lands at x, x+16 and x+32.
		    for(int k=0;k<GameConstants.MAP_LAYERS[this.mapIndex][i][3];k++){
		spriteRenderer.drawTile(cardSprites[GameConstants.MAP_LAYERS[this.mapIndex][i][1]], MAP_LAYER_DATA[this.mapIndex][i][0][0]+k*cardSprites[GameConstants.MAP_LAYERS[this.mapIndex][i][1]].getWidth(), MAP_LAYER_DATA[this.mapIndex][i][0][1]+j*cardSprites[GameConstants.MAP_LAYERS[this.mapIndex][i][1]].getHeight(), MAP_LAYER_DATA[this.mapIndex][i][0][2]);
		    }
		}
		break;
	    case 2:
	    	// Type 2 cycles through its entries, each shown for two frames. Entry [0] picks the
	    	// sprite, and a negative value leaves a gap that frame. Entries [1] and [2] give the
	    	// position, and [4] is passed as the last argument.
	    	int j=(frame/2)%GameConstants.MAP_LAYER_DATA[this.mapIndex][i].length;
            if(GameConstants.MAP_LAYER_DATA[this.mapIndex][i][j][0]>-1)
            	spriteRenderer.drawTile(cardSprites[GameConstants.MAP_LAYER_DATA[this.mapIndex][i][j][0]], GameConstants.MAP_LAYER_DATA[this.mapIndex][i][j][1], GameConstants.MAP_LAYER_DATA[this.mapIndex][i][j][2], (GameConstants.MAP_LAYER_DATA[this.mapIndex][i][j][4]    ));
	    	
		break;
	    }
	
	
	}
	textRenderer.offset=saveB;
    }
}
