/*
 * Drives one level frame by frame: update dispatches on state. The running state checks the fall
 * box, moves the hero and pet, updates and prunes hazards, scrolls ramps and scenery at parallax
 * rates, then advances the three mission slots. The constructor leaves the content null, and begin
 * must supply the lists, grid, stages and target before state 3 can start running or state 4 can
 * leave sceneB. The hero reaching state 7 sends the level into state 4 until the next begin. All
 * callbacks go to the events listener passed in.
 */
package com.dalnora.johnnydash.level;

import com.dalnora.johnnydash.game.HazardGrid;
import com.dalnora.johnnydash.geometry.Box;
import com.dalnora.johnnydash.geometry.Collisions;
import com.dalnora.johnnydash.geometry.Vec2;

import java.util.List;
import java.util.Random;

/**
 * Runs one level: the state switch, the hero and pet, the obstacle, ramp and coin lists, and three
 * mission slots. States handled in update are 0 (running), 2 (falling), 3 (waiting for begin) and
 * 4 (between runs); any other value does nothing.
 */
public class LevelPlayer {
   public int state;
   /**
    * Set by prepareRun and cleared only by begin; states 3 and 4 wait on it.
    */
   private boolean inTransition;
   /**
    * Jump input, read each running frame by handleJumpInput and by the jump-counting slots.
    */
   public boolean jumping;
   public Random random;
   public Player hero;
   public Pet pet;
   public float cameraX;
   /**
    * Countdown to the next onRandomTick in state 0 and in state 4.
    */
   public float stateTimer;
   public boolean ready;
   /**
    * Indexes 0, 1 and 2 hold missions A, B and C of the LevelState given to the constructor.
    */
   public int[] slotKinds;
   public int[] slotGoal;
   public float[] slotProgress;
   public boolean[] slotDone;
   float spareTimer = 0.0F;
   /**
    * The three latches and scanIndex are shared by all slots, so two slots of a kind that uses one
    * don't both count: the lower slot takes the count or advances the scan first.
    */
   private boolean jumpLatched;
   private boolean pickupLatched;
   private boolean coinLatched;
   private int scanIndex;
   int spareCounter = 0;
   public float elapsed;
   public int bestScore;
   public int runCount;
   public int maxJumps;
   public int baseJumps;
   public int startJumps;
   public HazardGrid grid;
   public List obstacles;
   public List ramps;
   public List coins;
   public Stage sceneA;
   public Stage sceneB;
   public Vec2 target;
   public boolean[] slotReady;
   public int activeSlot;
   public float slotTimer;
   /**
    * The fall box, 20 by 20 units; checkFall switches to state 2 once the hero's bounds stop
    * touching it.
    */
   private Box bounds;
   public final GameEvents events;

   /**
    * Starts in state 3 with inTransition set by prepareRun, so update only waits until begin
    * supplies the lists, which stay null until then.
    */
   public LevelPlayer(GameEvents events, LevelState levelState) {
      this.events = events;
      this.state = 3;
      this.jumping = false;
      // Seeded from the clock, so random tick timings differ from one game to the next.
      this.random = new Random(System.currentTimeMillis());
      this.hero = new Player(2.0F, 1.7F);
      this.pet = new Pet(1.0F, 9.0F);
      // The camera sits 6 units ahead of the hero, and the fall box starts 10 units left of it.
      // With the hero at x 2, cameraX is 8 and the box starts at -2.
      this.cameraX = this.hero.position.x + 6.0F;
      this.bounds = new Box(this.cameraX - 10.0F, -2.0F, 20.0F, 20.0F);
      this.stateTimer = 1.2F;
      this.elapsed = 0.0F;
      // bestScore is seeded from levelState.bonus; nothing in this class changes it.
      this.bestScore = levelState.bonus;
      this.runCount = 0;
      this.maxJumps = 0;
      this.baseJumps = 6;
      this.startJumps = levelState.level;
      this.grid = null;
      this.obstacles = null;
      this.ramps = null;
      this.coins = null;
      this.sceneA = null;
      this.sceneB = null;
      this.target = null;
      // prepareRun must run before loadConfig, because loadConfig then resets the latches and
      // scanIndex.
      this.prepareRun();
      this.loadConfig(levelState);
   }

   /**
    * From the second even run on, every second run adds 3 jumps: runCount 2 gives 9 and runCount 4
    * gives 12. With runCount 0 nothing is added.
    */
   private void prepareRun() {
      this.inTransition = true;
      this.ready = true;
      if (this.runCount != 0 && this.runCount % 2 == 0) {
         this.baseJumps += 3;
      }

      // maxJumps restarts from baseJumps on every run; nothing here lowers it.
      this.maxJumps = this.baseJumps;
   }

   /**
    * Replaces the level content. Clearing inTransition lets state 3 start running, or lets the
    * intro switch from sceneB to sceneA.
    */
   public void begin(
      List obstacleList, HazardGrid worldGrid, List rampList, List coinsList, Stage stageA, Stage stageB, Vec2 targetPoint
   ) {
      this.grid = worldGrid;
      this.obstacles = obstacleList;
      this.ramps = rampList;
      this.coins = coinsList;
      this.sceneA = stageA;
      this.sceneB = stageB;
      this.target = targetPoint;
      this.sceneA.finish();
      // From the second begin on, this arms one count for mission kinds 8 and 9.
      if (this.runCount > 0) {
         this.coinLatched = true;
      }

      // scanIndex points into the new obstacle list, so it must restart at 0.
      this.scanIndex = 0;
      // runCount counts begins; the first begin makes it 1, the run in which updateRunning
      // animates sceneA.
      this.runCount++;
      this.inTransition = false;
   }

   /**
    * A slot marked done keeps zero progress, goal and kind, and updateSlots skips it.
    * pickupLatched starts armed, so kind 7 gains exactly one count on the first update.
    */
   private void loadConfig(LevelState config) {
      this.slotProgress = new float[3];
      this.slotGoal = new int[3];
      this.slotKinds = new int[3];
      this.slotDone = new boolean[3];
      this.slotReady = new boolean[3];
      this.slotReady[0] = false;
      this.slotReady[1] = false;
      this.slotReady[2] = false;
      // A marked mission is already complete: its slot starts done and never counts or fires.
      if (config.markedA) {
         this.slotDone[0] = true;
      } else {
         this.slotDone[0] = false;
         this.slotProgress[0] = config.resultA;
         this.slotGoal[0] = config.valueA;
         this.slotKinds[0] = config.kindA;
      }

      if (config.markedB) {
         this.slotDone[1] = true;
      } else {
         this.slotDone[1] = false;
         this.slotProgress[1] = config.resultB;
         this.slotGoal[1] = config.valueB;
         this.slotKinds[1] = config.kindB;
      }

      if (config.markedC) {
         this.slotDone[2] = true;
      } else {
         this.slotDone[2] = false;
         this.slotProgress[2] = config.resultC;
         this.slotGoal[2] = config.valueC;
         this.slotKinds[2] = config.kindC;
      }

      // activeSlot -1 and slotTimer 0 restart with each loadConfig; in this class only updateSlots
      // changes slotTimer, and only in state 0.
      this.activeSlot = -1;
      this.slotTimer = 0.0F;
      this.jumpLatched = false;
      this.pickupLatched = true;
      this.coinLatched = false;
      this.scanIndex = 0;
   }

   /**
    * Advances every unfinished slot by its kind. On reaching the goal it fires onMissionCompleted
    * once and sets slotReady, which the renderer shows and then clears.
    */
   private void updateSlots(float dt) {
      // slotTimer runs on whether or not any slot is still open.
      this.slotTimer += dt;

      for (int slot = 0; slot < 3; slot++) {
         if (!this.slotDone[slot]) {
            switch (this.slotKinds[slot]) {
               case 1:
               case 2:
               case 10:
                  // Progress here is distance, the hero's x velocity times dt.
                  this.slotProgress[slot] = this.slotProgress[slot] + this.hero.velocity.x * dt;
                  break;
               case 3:
               case 4:
                  // A jump counts once, while jumping and the hero is in state 2 or 3. The latch
                  // re-arms only when the hero is back in state 1.
                  if (this.jumpLatched || !this.jumping
                     || this.hero.getState() != 2 && this.hero.getState() != 3) {
                     // After a counted jump the latch holds through every hero state but 1, so one
                     // jump adds exactly one.
                     if (this.jumpLatched && this.hero.getState() == 1) {
                        this.jumpLatched = false;
                     }
                  } else {
                     this.jumpLatched = true;
                     this.slotProgress[slot]++;
                  }
                  break;
               case 5:
               case 6:
                  // Air time in seconds: 0.5 s in hero state 2 or 3 adds 0.5.
                  if (this.hero.getState() == 2 || this.hero.getState() == 3) {
                     this.slotProgress[slot] = this.slotProgress[slot] + dt;
                  }
                  break;
               case 7:
                  if (this.pickupLatched) {
                     this.slotProgress[slot]++;
                     this.pickupLatched = false;
                  }
                  break;
               case 8:
               case 9:
                  if (this.coinLatched) {
                     this.slotProgress[slot]++;
                     this.coinLatched = false;
                  }
                  break;
               case 11:
               case 12:
                  // scanIndex persists across frames, so each obstacle is counted at most once.
                  // The scan stops at the first vertical hazard the hero is not yet 0.5 past.
                  int count = this.obstacles.size();

                  // Counts the obstacles the hero has passed; obstacles that don't qualify are skipped.
                  while (this.scanIndex < count) {
                     // Hazards that aren't vertical are stepped over for good.
                     if (!((Hazard)this.obstacles.get(this.scanIndex)).isVertical()) {
                        this.scanIndex++;
                        continue;
                     }

                     // A hazard at x 10 counts once the hero's x passes 10.5; at exactly 10.5 the
                     // scan waits.
                     if (!(this.hero.position.x > ((Hazard)this.obstacles.get(this.scanIndex)).position.x + 0.5F)) {
                        break;
                     }

                     this.slotProgress[slot]++;
                     this.scanIndex++;
                  }
                  break;
               default:
                  break;
            }

            // A goal of 0 completes on the first update, since the check is >=.
            if (this.slotProgress[slot] >= this.slotGoal[slot]) {
               // Done is set before the event and done slots are skipped, so each slot fires
               // onMissionCompleted once.
               this.slotDone[slot] = true;
               this.events.onMissionCompleted();
               this.slotReady[slot] = true;
            }
         }
      }
   }

   /**
    * elapsed advances in every state, including the ignored ones.
    */
   public void update(float dt) {
      this.elapsed += dt;
      switch (this.state) {
         case 0:
            this.updateRunning(dt);
            break;
         case 3:
            if (!this.inTransition) {
               this.events.onRunStarted();
               this.state = 0;
            }
            break;
         default:
            break;
         case 2:
            this.updateFalling(dt);
            break;
         case 4:
            this.updateIntro(dt);
      }
   }

   private void updateRunning(float dt) {
      // The fall check runs first. Even if it switches to state 2, the rest of this frame still
      // runs.
      this.checkFall();
      this.updateHero(dt);
      this.updateObstacles(dt);
      // Parallax: ramps move 3/4 of the hero's step and low-kind coins move half of it. A step of
      // 0.4 moves ramps 0.3 and coins 0.2.
      this.scrollRamps(this.hero.velocity.x * dt);
      this.scrollCoins(this.hero.velocity.x * dt);
      // sceneA is animated only during the first run.
      if (this.runCount == 1) {
         this.sceneA.update(dt, 0.0F, 0.0F);
      }

      // While the hero is in state 4 or 5, onRandomTick fires every 0.4 to 1.4 s.
      if (this.hero.getState() == 5 || this.hero.getState() == 4) {
         this.stateTimer -= dt;
         if (this.stateTimer < 0.0F) {
            this.events.onRandomTick();
            this.stateTimer = this.random.nextFloat() + 0.4F;
         }
      }

      // When the hero reaches state 7, the game enters the intro. prepareRun sets inTransition
      // again, so the intro keeps playing sceneB until the next begin.
      if (this.hero.getState() == 7) {
         this.state = 4;
         // With stateTimer 0 the intro's first onRandomTick fires on the first state-4 frame.
         this.stateTimer = 0.0F;
         // resetPosition returns the respawn height, and sceneB is placed at the hero's reset
         // position.
         float respawnY = this.hero.resetPosition();
         this.pet.resetHome();
         this.sceneB.moveTo(this.hero.position.x, respawnY);
         this.prepareRun();
      }

      // The fall box follows the camera, so the next checkFall uses this frame's position.
      this.cameraX = this.hero.position.x + 6.0F;
      this.bounds.position.x = this.cameraX - 10.0F;
      // Slots advance after everything else, with this frame's hero velocity, even on a frame that
      // has just switched to state 2 or 4.
      this.updateSlots(dt);
   }

   private void updateHero(float dt) {
      // Jump input is applied before movement, and the pet follows the hero after he has moved.
      this.hero.handleJumpInput(this.jumping, this.events);
      this.hero.updateMovement(dt, this.grid);
      this.pet.update(dt, this.hero);
   }

   /**
    * Rebuilds the grid's active set each frame. Expired hazards leave both the grid
    * and the list; index and count step back so the next element is not skipped.
    */
   private void updateObstacles(float dt) {
      int count = this.obstacles.size();
      int lastGroup = -1;
      // Only hazards still in the list and active this frame are put back, so the grid holds this
      // frame's set.
      this.grid.clearActive();
      int index = 0;

      while (index < count) {
         Hazard hazard = (Hazard)this.obstacles.get(index);
         // Finishing one gem finishes every gem of the same group.
         if (hazard.getFinished() && hazard.isGem()) {
            int group = ((Gem)hazard).index;
            // lastGroup only saves the whole-list pass when consecutive finished gems share a
            // group; the pass itself covers earlier and later entries alike.
            if (group != lastGroup) {
               lastGroup = ((Gem)hazard).index;

               for (int next = 0; next < count; next++) {
                  Hazard other = (Hazard)this.obstacles.get(next);
                  if (other.isGem() && ((Gem)other).index == lastGroup) {
                     other.finish();
                  }
               }
            }
         }

         hazard.update(dt, this.hero.position.x, this.events);
         if (hazard.isExpired()) {
            this.grid.remove(hazard);
            this.obstacles.remove(index);
            // The mission scan steps back too when the hazard lay before it.
            if (index < this.scanIndex) {
               // scanIndex 5 with index 2 removed becomes 4, still naming the same hazard.
               this.scanIndex--;
            }
            // The next hazard has moved into index, so stepping back lets the loop's increment
            // land on it.
            index--;
            count--;
         } else if (hazard.active) {
            this.grid.addActive(hazard);
         }

         index++;
      }
   }

   private void scrollRamps(float speedDx) {
      int count = this.ramps.size();

      for (int i = 0; i < count; i++) {
         ((Decoration)this.ramps.get(i)).position.x += speedDx / 4.0F * 3.0F;
         ((Decoration)this.ramps.get(i)).bounds.position.x += speedDx / 4.0F * 3.0F;
      }
   }

   private void scrollCoins(float speedDx) {
      int count = this.coins.size();

      for (int i = 0; i < count; i++) {
         // Scenery of kind 9 and above stays fixed.
         if (((Scenery)this.coins.get(i)).kind < 9) {
            ((Scenery)this.coins.get(i)).position.x += speedDx / 2.0F;
            ((Scenery)this.coins.get(i)).bounds.position.x += speedDx / 2.0F;
         }
      }
   }

   /**
    * While inTransition, sceneB plays and onRandomTick fires every 1 to 2 s. After begin, sceneA
    * plays until its update returns true; then running resumes with the theme's skins and a
    * recentred camera.
    */
   private void updateIntro(float deltaTime) {
      if (this.inTransition) {
         // sceneB gets the hero's speed and the camera x each frame while no new content has
         // arrived.
         this.sceneB.update(deltaTime, this.hero.velocity.x, this.cameraX);
         this.stateTimer -= deltaTime;
         if (this.stateTimer < 0.0F) {
            this.events.onRandomTick();
            this.stateTimer = this.random.nextFloat() + 1.0F;
         }
      } else if (!this.inTransition) {
         // Reached only after begin, since begin is what clears inTransition; a true return ends
         // the intro.
         if (this.sceneA.update(deltaTime, this.hero.velocity.x, this.cameraX)) {
            this.state = 0;
            this.hero.finish();
            // The next random tick in the running state waits at least 1 s.
            this.stateTimer = 1.0F;
            this.hero.setSkin(this.sceneA.getTheme());
            this.pet.setSkin(this.sceneA.getTheme());
            // The camera and fall box are recentred on the reset hero before the next checkFall.
            this.cameraX = this.hero.position.x + 6.0F;
            this.bounds.position.x = this.cameraX - 10.0F;
         }
      }
   }

   /**
    * While falling, only the hero and pet move. Obstacles, scrolling and missions stop.
    */
   private void updateFalling(float dt) {
      // Nothing in this class leaves state 2; state is a public field.
      this.hero.updateVariant(dt);
      this.pet.update(dt, this.hero);
   }

   /**
    * Leaving the box switches to state 2, and so does being stunned. The box moves only in x, so
    * its vertical reach stays -2 to 18.
    */
   private void checkFall() {
      // The box was placed at the end of the previous frame, from that frame's hero x - 4 to x +
      // 16: a hero at x 30 is tested against 26 to 46.
      if (!Collisions.intersects(this.hero.bounds, this.bounds) || this.hero.isStunned()) {
         this.state = 2;
         // After the switch update no longer calls updateRunning, so hero.begin and pet.startSlide
         // run once per switch, though the rest of this frame's running update still follows.
         this.hero.begin(this.events);
         this.pet.startSlide();
      }
   }
}
