/*
 * Spatial hash for collision tests. Filing a hazard puts its reference into every cell its bounds
 * cover, and nearby gathers the hero's cells plus a one-cell margin from both layers without
 * duplicates. Static and moving hazards use the same cell indexes but separate arrays, so clearing
 * the moving ones leaves the static ones intact. The found list belongs to the grid and is
 * overwritten by each query.
 */
package com.dalnora.johnnydash.game;

import com.dalnora.johnnydash.geometry.Box;
import com.dalnora.johnnydash.level.Hazard;
import com.dalnora.johnnydash.level.Player;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of square cells over the level, so the hero only tests the hazards near it. Static
 * hazards are filed once by add(); moving ones are filed again every frame (clearActive, then
 * addActive). A hazard is filed in every cell its bounds overlap; boxes outside the grid are
 * filed in its edge cells.
 */
public class HazardGrid {
    final float cellSize;
    final int columns;
    final int rows;
    final List<Hazard>[] staticCells;
    final List<Hazard>[] activeCells;
    final List<Hazard> found = new ArrayList<Hazard>();

    @SuppressWarnings("unchecked")
    public HazardGrid(int width, float height, float cellSize) {
        this.cellSize = cellSize;
        // For example, a width of 100 with cells of 8 gives ceil(12.5) = 13 columns, and a width
        // of 0 still gets one column.
        this.columns = Math.max(1, (int) Math.ceil(width / cellSize));
        this.rows = Math.max(1, (int) Math.ceil(height / cellSize));
        // Cells are stored row by row, so cell (x, y) is at index x + y * columns.
        this.staticCells = new List[columns * rows];
        this.activeCells = new List[columns * rows];
        for (int i = 0; i < staticCells.length; i++) {
            staticCells[i] = new ArrayList<Hazard>();
            activeCells[i] = new ArrayList<Hazard>();
        }
    }

    public void add(Hazard hazard) {
        file(staticCells, hazard);
    }

    public void addActive(Hazard hazard) {
        file(activeCells, hazard);
    }

    public void clearActive() {
        for (int i = 0; i < activeCells.length; i++) {
            activeCells[i].clear();
        }
    }

    /**
     * A hazard may sit in many cells of both layers, so every cell is searched.
     */
    public void remove(Hazard hazard) {
        for (int i = 0; i < staticCells.length; i++) {
            staticCells[i].remove(hazard);
            activeCells[i].remove(hazard);
        }
    }

    /**
     * The hazards filed in the cells the hero's bounds overlap and in the ring of cells around
     * them, each once. The list is reused by the next call.
     */
    public List<Hazard> nearby(Player hero) {
        found.clear();
        Box box = hero.bounds;
        // The extra cell on each side widens the search: a hero in columns 3 to 4 searches columns
        // 2 to 5, clamped to the grid below.
        int left = column(box.position.x) - 1;
        int right = column(box.position.x + box.width) + 1;
        int bottom = row(box.position.y) - 1;
        int top = row(box.position.y + box.height) + 1;
        for (int x = Math.max(0, left); x <= Math.min(columns - 1, right); x++) {
            for (int y = Math.max(0, bottom); y <= Math.min(rows - 1, top); y++) {
                collect(staticCells[x + y * columns]);
                collect(activeCells[x + y * columns]);
            }
        }
        return found;
    }

    private void collect(List<Hazard> cell) {
        for (int i = 0, n = cell.size(); i < n; i++) {
            Hazard hazard = cell.get(i);
            // contains is a linear scan, so a hazard spanning several searched cells is added only
            // once, and the cost grows with the number of hits.
            if (!found.contains(hazard)) {
                found.add(hazard);
            }
        }
    }

    private void file(List<Hazard>[] cells, Hazard hazard) {
        Box box = hazard.bounds;
        int left = column(box.position.x);
        int right = column(box.position.x + box.width);
        int bottom = row(box.position.y);
        int top = row(box.position.y + box.height);
        for (int x = left; x <= right; x++) {
            for (int y = bottom; y <= top; y++) {
                List<Hazard> cell = cells[x + y * columns];
                // The contains check keeps a hazard from being filed twice in one cell when add or
                // addActive is called for it again.
                if (!cell.contains(hazard)) {
                    cell.add(hazard);
                }
            }
        }
    }

    private int column(float x) {
        // Clamping files boxes left of 0 in column 0 and boxes past the right edge in the last
        // column; with a cellSize of 8, x = 17.5 gives floor(2.19) = 2.
        return Math.min(columns - 1, Math.max(0, (int) Math.floor(x / cellSize)));
    }

    private int row(float y) {
        return Math.min(rows - 1, Math.max(0, (int) Math.floor(y / cellSize)));
    }
}
