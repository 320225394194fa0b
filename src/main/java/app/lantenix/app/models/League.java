/*
 * Groups a league's name and logo with its list of scores; only the list can be replaced later,
 * through setLiveScoreArrayList.
 */
package app.lantenix.app.models;

import java.util.ArrayList;

/**
 * A league with its logo and the scores listed under it.
 */
public class League {

    private String leagueName;
    private String leagueLogo;
    private ArrayList<LiveScore> liveScoreArrayList;

    /**
     * The list is kept by reference, so later changes the caller makes to it show through
     * getLiveScoreArrayList.
     */
    public League(String leagueName, String leagueLogo, ArrayList<LiveScore> liveScoreArrayList) {
        this.leagueName = leagueName;
        this.leagueLogo = leagueLogo;
        this.liveScoreArrayList = liveScoreArrayList;
    }

    public String getLeagueName() {
        return leagueName;
    }

    public String getLeagueLogo() {
        return leagueLogo;
    }

    public ArrayList<LiveScore> getLiveScoreArrayList() {
        return liveScoreArrayList;
    }

    public void setLiveScoreArrayList(ArrayList<LiveScore> liveScoreArrayList) {
        this.liveScoreArrayList = liveScoreArrayList;
    }
}
