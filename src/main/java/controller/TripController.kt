package controller

/** Controls a trip shown on a screen; the trip screen keeps one while it is open (no members used yet). */
interface TripController
