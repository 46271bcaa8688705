/*
 * Splits a window rectangle into the cells of a multi-view grid of 1, 4, 6, 8, 9 or 16 cells.
 * getCellWindowRect wraps the index by the cell count and picks a layout. Square grids of 2, 3 or
 * 4 per side go through getMatrixCell. The 6- and 8-cell layouts go through
 * getMatrixTransformCell, which gives cell 0 a large block and places the rest along the right
 * column and the bottom row. Each result is a new Rect, so callers can change it without touching
 * the input.
 */
package com.android.dahua.dhplaycomponent.windowcomponent.utils;

import android.graphics.Rect;

/**
 * 窗口布局控制类
 */
public class CellWindowPosition {
    private int             mCellNumber = 0;

    public CellWindowPosition(int cellNumber){
        mCellNumber = cellNumber;
    }

    /**
     * The index wraps by modulo, so with 4 cells index 5 maps to cell 1. A count not listed, such
     * as 2, falls to default and returns null.
     */
    public Rect getCellWindowRect(int index, Rect rcWin){
        Rect rRet = null;
        index = index % mCellNumber;
        switch(mCellNumber){
            case 1:
                rRet = getOneCellWindowRect(rcWin);
                break;
            case 4:
                rRet = getFourCellWindowRect(index, rcWin);
                break;
            case 6:
                rRet = getSixCellWindowRect(index, rcWin);
                break;
            case 8:
                rRet = getEightCellWindowRect(index, rcWin);
                break;
            case 9:
                rRet = getNineCellWindowRect(index, rcWin);
                break;
            case 16:
                rRet = getSixteenCellWindowRect(index, rcWin);
                break;
            default:
                break;
        }
        
        return rRet;
    }

    public Rect getOneCellWindowRect(Rect rcWin){
        Rect rRet = new Rect();
        rRet.set(rcWin);

        return rRet;
    }

    private Rect getSixteenCellWindowRect(int index, Rect rcWin){
        Rect rRet = getMatrixCell(index, 4, rcWin);
        
        return rRet;
    }
    
    private Rect getSixCellWindowRect(int index, Rect rcWin){

        Rect rRet = this.getMatrixTransformCell(index, 3, rcWin);

        return rRet;
    }
    
    private Rect getEightCellWindowRect(int index, Rect rcWin){

        Rect rRet = this.getMatrixTransformCell(index, 4, rcWin);
        
       return rRet;
    }
    
    private Rect getNineCellWindowRect(int index, Rect rcWin){
        Rect rRet = this.getMatrixCell(index, 3, rcWin);
               
        return rRet;
    }
    
    private Rect getFourCellWindowRect(int index, Rect rcWin){
        Rect rRet = this.getMatrixCell(index, 2, rcWin);        

        return rRet;
    }

    /**
     * Cells are laid out row by row. For example, rcWin (0,0,800,600) with ajaceCell 2 and index 3
     * gives a 400x300 cell at column 1, row 1, so the result is (400,300,800,600). Integer
     * division leaves any remainder pixels unused at the right and bottom edges.
     */
    private Rect getMatrixCell(int index, int ajaceCell, Rect rcWin){
        int canvasWidth = rcWin.right - rcWin.left;
        int canvasHeight = rcWin.bottom - rcWin.top;

        int cellWidth = canvasWidth / ajaceCell;
        int cellHeight = canvasHeight / ajaceCell;

        int xIndex = index % ajaceCell;
        int yIndex = index / ajaceCell;

        int xStart = rcWin.left + cellWidth * xIndex;
        int yStart = rcWin.top + cellHeight * yIndex;

        Rect rRet = new Rect(xStart, yStart, xStart + cellWidth, yStart + cellHeight);

        return rRet;
    }
    
    private Rect getMatrixTransformCell(int index, int ajaceCell, Rect rcWin){
        Rect rRet = null;
        int canvasWidth = rcWin.right - rcWin.left;
        int canvasHeight = rcWin.bottom - rcWin.top;

        int cellWidth = canvasWidth / ajaceCell;
        int cellHeight = canvasHeight / ajaceCell;

        // Cell 0 spans all but the last column and the last row: a 2x2 block with 6 cells, a 3x3
        // block with 8 cells.
        if(index == 0){
            rRet = new Rect(rcWin.left, rcWin.top, rcWin.right - cellWidth, rcWin.bottom - cellHeight);
        }else if(index * 2 >= mCellNumber){
            // Indexes from half the count upward fill the bottom row from its first cell. With 6
            // cells and ajaceCell 3, indexes 3 to 5 map to grid cells 6 to 8. With 8 cells and
            // ajaceCell 4, indexes 4 to 7 map to grid cells 12 to 15.
            rRet = getMatrixCell((ajaceCell - 1) * ajaceCell + index - mCellNumber / 2, ajaceCell, rcWin);
        }else{

            // Remaining indexes take the last column, one cell wide and one cell high per index.
            int xStart = rcWin.right - cellWidth;
            int yStart = rcWin.top + cellHeight * (index - 1);

            rRet = new Rect(xStart, yStart, rcWin.right, yStart + cellHeight);
        }

        return rRet;
    }
    
}
