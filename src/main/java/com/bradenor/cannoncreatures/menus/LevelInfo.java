/*
 * Holds one level's names, gold and silver target times, treat total and the player's best time
 * and treats, and derives a medal name from them through Statics.getMedal. A level counts as a
 * trials level when its level name contains "trials" or "Trials". The best time may be null,
 * meaning no time is recorded.
 */
package com.bradenor.cannoncreatures.menus;

import com.bradenor.cannoncreatures.desktop.simulation.Statics;

public class LevelInfo
{
    private String _levelName;
    private String _zonename;
    private String _name;
    private float _goldTime;
    private float _silverTime;
    private int _totaltreats;
    /**
     * Boxed so that null can mean no best time has been recorded.
     */
    private Float _bestTime;
    private int _bestTreats;

    public LevelInfo(String _levelName, String _zonename, String _name, float _goldTime, float _silverTime, int _totaltreats, Float _bestTime, int _bestTreats)
    {
        this._levelName = _levelName;
        this._zonename = _zonename;
        this._name = _name;
        this._goldTime = _goldTime;
        this._silverTime = _silverTime;
        this._totaltreats = _totaltreats;
        this._bestTime = _bestTime;
        this._bestTreats = _bestTreats;
    }

    public String get_levelName()
    {
        return _levelName;
    }

    public void set_levelName(String _levelName)
    {
        this._levelName = _levelName;
    }

    public String get_zonename()
    {
        return _zonename;
    }

    public void set_zonename(String _zonename)
    {
        this._zonename = _zonename;
    }

    public float get_goldTime()
    {
        return _goldTime;
    }

    public void set_goldTime(float _goldTime)
    {
        this._goldTime = _goldTime;
    }

    public float get_silverTime()
    {
        return _silverTime;
    }

    public void set_silverTime(float _silverTime)
    {
        this._silverTime = _silverTime;
    }

    public int get_totaltreats()
    {
        return _totaltreats;
    }

    public void set_totaltreats(int _totaltreats)
    {
        this._totaltreats = _totaltreats;
    }

    /**
     * Null is reported as Float.MAX_VALUE, so a missing time compares larger than any recorded
     * one.
     */
    public float get_bestTime()
    {
        return _bestTime == null ? Float.MAX_VALUE : _bestTime;
    }

    /**
     * A float argument picks this overload and is boxed. Only the Float overload below can store
     * null.
     */
    public void set_bestTime(float _bestTime)
    {
        this._bestTime = _bestTime;
    }

    public int get_bestTreats()
    {
        return _bestTreats;
    }

    public void set_bestTreats(int _bestTreats)
    {
        this._bestTreats = _bestTreats;
    }

    /**
     * _levelName must be non-null. The match is case-sensitive apart from the two spellings
     * checked, so "TRIALS" does not count.
     */
    public String get_medal()
    {
        boolean isTrials = false;
        if(_levelName.contains("trials") || _levelName.contains("Trials"))
        {
            isTrials = true;
        }
        // The raw _bestTime is passed here, so getMedal can receive null, unlike callers of
        // get_bestTime.
        return Statics.getMedal(_goldTime,
                _silverTime,
                _bestTime,
                _bestTreats,
                _totaltreats, isTrials);
    }

    public String get_name()
    {
        return _name;
    }

    public void set_name(String _name)
    {
        this._name = _name;
    }

    /**
     * Accepts null to clear the recorded best time.
     */
    public void set_bestTime(Float _bestTime)
    {
        this._bestTime = _bestTime;
    }
}
