/*
 * Simulation subclass that adds nothing to its base class.
 */
package com.bradenor.cannoncreatures.desktop.simulation;

public class SimulationFree extends Simulation{

}
