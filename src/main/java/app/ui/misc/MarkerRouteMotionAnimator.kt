/*
 * Moves a map marker toward each newly reported location, snapping it onto a route given as WKT
 * when the location lies close enough to that route. updateData picks the target point, builds a
 * queue of MOVE and ROTATE steps along the route, merges runs of similar steps and appends them to
 * parts. If no playback job is active, it starts one that runs runParts. runParts takes steps off
 * the front of the queue and suspends in runAnimationPart until each ValueAnimator ends or is
 * cancelled. stopAnimations cancels the job and the running animator, empties the queue and
 * returns the last queued destination with its bearing.
 */
package app.ui.misc

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.location.Location
import android.view.animation.LinearInterpolator
import app.common.letBoth
import app.map.utils.MapUtils
import app.ui2.AppUtils
import com.rallevia.ui.MapView
import com.rallevia.vectorelements.Marker
import java.util.Vector
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.math.abs
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class MarkerRouteMotionAnimator(
    private val mapView: MapView,
    private val marker: Marker,
    private val gravityRadius: Int?,
) {
    /**
     * MOVE parts carry Location endpoints and ROTATE parts carry Float bearings in from and to;
     * UNKNOWN is never built here and is skipped in both when blocks.
     */
    private enum class MotionType { UNKNOWN, MOVE , ROTATE }

    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the others, and the handler
     * only prints the error, so animation frames and updates keep running after a failure.
     */
    private val scope = CoroutineScope(
        SupervisorJob() + Dispatchers.Main +
                CoroutineExceptionHandler { _, e -> e.printStackTrace() }
    )

    /**
     * Serializes the bodies of updateData coroutines so that route parsing, filtering and queue
     * building for one update finish before the next update starts.
     */
    private val updateMutex = Mutex()

    /**
     * The playback coroutine that runs runParts; isActive is derived from it, and the animator
     * callbacks check isActive so they stop touching the marker once this job is cancelled or
     * cleared.
     */
    @Volatile
    private var activeJob: Job? = null

    /**
     * The step that is being animated now, already removed from parts; it is used as a fallback
     * destination and counts toward remainingDistance.
     */
    @Volatile
    private var currentPart: MotionPart? = null
    /**
     * The queue of pending steps, filled by updateData and drained from the front by runParts;
     * Vector's methods are synchronized, which matters because it is touched from IO coroutines
     * and from stopAnimations.
     */
    private val parts = Vector<MotionPart>()
    /**
     * Holds only the current step's animator, because runAnimationPart clears it before adding a
     * new one; stopAnimations cancels whatever is here.
     */
    private val animators = Vector<ValueAnimator>()

    /**
     * Interpolates a bearing along the shorter way round, using a 360-degree circle. Example: a=350,
     * b=10 gives d1=20 and d2=340, so t=0.5 gives 360, which wraps to 0.
     */
    private fun lerpBearing(a: Float, b: Float, t: Float): Float {
        val betweenVec = 360 // 0 - 359 degrees
        if (a == b)
            return b

        // d1 measures the way from a to b with rising angles, and d2 measures the way with falling
        // angles; the smaller one picks the direction.
        var d1 = (betweenVec - a) + b
        if (d1 >= betweenVec) {
            d1 -= betweenVec
        }
        var d2 = (betweenVec - b) + a
        if (d2 >= betweenVec) {
            d2 -= betweenVec
        }

        var bearingBetween = b
        if (d1 <= d2) {
            bearingBetween = a + d1 * t
            if (bearingBetween >= betweenVec) {
                bearingBetween -= betweenVec
            }
        } else {
            bearingBetween = a - d2 * t
            // Example: a=10, b=350 gives d1=340 and d2=20, so t=1 gives -10, which becomes 350.
            if (bearingBetween < 0.0f) {
                bearingBetween = betweenVec - abs(bearingBetween)
            }
        }
        return bearingBetween
    }

    /**
     * to is mutable so that the merge step in updateData can extend one MOVE part over the
     * segments that follow it.
     */
    private class MotionPart(val type: MotionType, val from: Any?, var to: Any?)

    /**
     * The last accepted target; it is reset to the origin by stopAnimations so that the next
     * update is not dropped as too close to an old point.
     */
    @Volatile
    private var lastLocation = MapUtils.originLocation()
    val gravityRadiusOrDefault: Int
        @Synchronized get() = gravityRadius ?: 50
    val mapView2: MapView get() = mapView
    val marker2: Marker get() = marker

    private var route = Vector<Location>()

    /**
     * The last route string that was parsed; route is rebuilt only when a different string
     * arrives.
     */
    @Volatile
    private var routeWkt = ""

    val isActive: Boolean
        @Synchronized get() = activeJob?.isActive == true

    @Volatile
    private var following = false

    @Synchronized
    fun isFollowing(): Boolean {
        return following
    }

    /**
     * Centres the map on the marker only on a switch from not following to following; after that,
     * each animation frame moves the focus.
     */
    @Synchronized
    fun setFollowing(value: Boolean) {
        if (value && !isFollowing()) {
            mapView.setFocusPos(marker.geometry.centerPos, 0f)
        }
        following = value
    }

    /**
     * Returns as soon as the update is launched on Dispatchers.IO; the work itself waits on
     * updateMutex, so rapid calls are handled one at a time in the order they acquire the lock.
     */
    @Synchronized
    fun updateData(
        rawPoint: Location,
        wktRoute: String?,
        animateBearing: Boolean
    ): Job = scope.launch(Dispatchers.IO + CoroutineExceptionHandler { _, e ->
        e.printStackTrace()
    }) {
        updateMutex.withLock {
        if (wktRoute != null) {
            // A changed route clears the queue through stopAnimations, because queued steps follow
            // the old path; a parse failure is swallowed by runCatching and leaves route empty
            // after clear().
            if (wktRoute != routeWkt) {
                routeWkt = wktRoute
                runCatching {
                    route.clear()
                    route.addAll(AppUtils.parseCoordinates(routeWkt))
                }

                withContext(Dispatchers.Main) {
                    stopAnimations()
                }
            }
        }

        // The nearest point on the route is its first part; with no route it is the origin.
        var newMalutkaLoc = MapUtils.findNearestPointOnPath(rawPoint, route).first

        // Snap to the route only when the raw point is within the gravity radius
        val distanceFromPathToMalutka = rawPoint.distanceTo(newMalutkaLoc)
        // Beyond gravityRadiusOrDefault (50 m when none is given) the raw point is used as it is.
        if (distanceFromPathToMalutka >= gravityRadiusOrDefault) {
            newMalutkaLoc = rawPoint
        }
        // Because && binds tighter than ||, the update is dropped if the target is the origin, the
        // same point as lastLocation within precision 6, or 15 or less away from it by
        // MapUtils.distanceBetween.
        if (MapUtils.isSameLocation(newMalutkaLoc, lastLocation, 6, false, false)
            && newMalutkaLoc != MapUtils.originLocation()
            || newMalutkaLoc == MapUtils.originLocation()
            || MapUtils.distanceBetween(newMalutkaLoc, lastLocation) <= 15
        ) return@launch

        lastLocation = newMalutkaLoc
        // While playback runs, new steps start where the queued ones end: the last queued MOVE
        // target, or else the current part's target, or else the marker itself; the bearing comes
        // from the last queued ROTATE in the same way.
        val lastLoc = if (this@MarkerRouteMotionAnimator.isActive) {
            ((parts.findLast { it.type == MotionType.MOVE }?.to as? Location)
                ?: (currentPart?.to as? Location)
                ?: MapUtils.getMarkerLocation(marker)).also { loc ->
                loc.bearing = (parts.findLast { it.type == MotionType.ROTATE }?.to as? Float)
                    ?: (currentPart?.to as? Float)
                    ?: marker.rotation
            }
        } else {
            MapUtils.getMarkerLocation(marker).also { it.bearing = marker.rotation }
        }

        var locs = arrayListOf<Location>()
        // The path is built as start point, route points between the start's nearest route point
        // and the target, then the target itself; getPathBetween returning null leaves just the
        // two ends.
        if (!MapUtils.isEmptyLocation(lastLoc)) {
            locs.add(lastLoc)
        }
        val startPoint = MapUtils.findNearestPointOnPath(lastLoc, route)
        locs.addAll(MapUtils.getPathBetween(startPoint.first, newMalutkaLoc, route) ?: emptyList())
        locs.add(newMalutkaLoc)
        var prevLoc: Location? = null
        // Removes each point that matches the point kept before it, so no MOVE step is built with
        // zero length.
        val iter = locs.iterator()
        while (iter.hasNext()) {
            val loc = iter.next()
            if (prevLoc != null && MapUtils.isSameLocation(prevLoc, loc, 6)) {
                iter.remove()
                continue
            }
            prevLoc = loc
        }
        val newParts = arrayListOf<MotionPart>()

        // An optional first turn toward the straight-line bearing from start to target; ROTATE
        // parts store the bearing negated, and that negated value is what the marker rotation is
        // set to.
        if (animateBearing) {
            val bearing = AppUtils.getBearing(
                lastLoc.latitude,
                lastLoc.longitude,
                newMalutkaLoc.latitude,
                newMalutkaLoc.longitude
            )

            if (bearing != 0f) {
                if (lastLoc.bearing != 0f) {
                    newParts.add(MotionPart(MotionType.ROTATE, lastLoc.bearing,  bearing * -1))
                } else {
                    if (lastLoc.bearing != bearing) {
                        newParts.add(MotionPart(MotionType.ROTATE, lastLoc.bearing, bearing * -1))
                    }
                }
            }
        }
        // Builds one MOVE per consecutive pair of points, each preceded, when bearings are
        // animated, by a ROTATE toward that segment's bearing unless the previous queued rotation
        // already equals it.
        locs.forEachIndexed { index, loc->
            if (index + 1 < locs.size) {
                val nextLoc = locs[index + 1]
                if (animateBearing) {
                    val lastBearing = newParts.findLast { it.type == MotionType.ROTATE }?.to as? Float ?: 0f
                    val currentBearing = AppUtils.getBearing(
                        loc.latitude,
                        loc.longitude,
                        nextLoc.latitude,
                        nextLoc.longitude
                    )
                    if (lastBearing != currentBearing * -1) {
                        newParts.add(MotionPart(MotionType.ROTATE, lastBearing,  currentBearing * -1))
                    }
                }
                val part = MotionPart(MotionType.MOVE, loc, nextLoc)
                newParts.add(part)
            }
        }

        // Groups newParts into runs of one type; each finished run is collapsed into unification,
        // and the run still open when the loop ends stays in tempModels.
        val unification = arrayListOf<MotionPart>()
        val tempModels = arrayListOf<MotionPart>()
        newParts.forEach {
            if (tempModels.isEmpty() || tempModels.last().type == it.type) {
                tempModels.add(it)
                return@forEach
            }
            // A run of one part needs no merging and passes through as it is.
            if (tempModels.size == 1) {
                unification.addAll(tempModels)
            } else {
                when (tempModels.first().type) {
                    MotionType.MOVE -> {
                        // Consecutive moves with an equal value are merged into one part
                        var last: MotionPart? = null
                        var lastDistance: Float? = null
                        // Trace with bearings 90, 90, 45 for parts A, B, C: A starts the run, B
                        // has the same bearing so A.to becomes B.to, C differs so A is emitted and
                        // C starts a new run.
                        tempModels.forEach { part->
                            val dist = AppUtils.getBearing(part.from as? Location, part.to as? Location)
                            if (lastDistance == dist) {
                                if (last == null) {
                                    last = part
                                    lastDistance = dist
                                } else {
                                    last?.to = part.to
                                }
                            } else {
                                if (last != null) {
                                    unification.add(last!!)
                                }
                                last = part
                                lastDistance = dist
                            }
                        }
                        if (last != null) {
                            unification.add(last!!)
                        }
                    }

                    // A run of rotations becomes one rotation from the first start bearing to the
                    // last target bearing.
                    MotionType.ROTATE -> {
                        unification.add(
                            MotionPart(
                                tempModels.first().type,
                                tempModels.first().from,
                                tempModels.last().to
                            )
                        )
                    }
                    else -> {
                    }
                }
            }
            tempModels.clear()
            tempModels.add(it)
        }
        parts.addAll(unification)
        // The open final run is appended as it stands, without merging.
        parts.addAll(tempModels)

        // Only one playback job runs at a time; if it is already running, it picks up the appended
        // parts in its loop.
        if (!this@MarkerRouteMotionAnimator.isActive) {
            activeJob = scope.launch(Dispatchers.IO + CoroutineExceptionHandler { _, e ->
                e.printStackTrace()
            }) {
                runParts()
            }
        }
        }
    }

    /**
     * Returns where the queued motion would have ended, so callers can put the marker there at
     * once; the bearing is written onto that returned Location.
     */
    @Synchronized
    fun stopAnimations(): Location {
        activeJob?.cancel()
        activeJob = null
        val loc = (parts.findLast { it.type == MotionType.MOVE }?.to as? Location)
            ?: (currentPart?.to as? Location)
            ?: MapUtils.getMarkerLocation(marker)
        val bearing = (parts.findLast { it.type == MotionType.ROTATE }?.to as? Float)
            ?: (currentPart?.to as? Float)
            ?: marker.rotation
        loc.bearing = bearing
        animators.forEach { anim ->
            runCatching {
                anim.cancel()
            }
        }
        animators.clear()
        // Clearing lastLocation, currentPart and parts means that the next updateData starts from
        // the marker's drawn position and is not filtered against the old target.
        lastLocation = MapUtils.originLocation()
        currentPart = null
        parts.clear()

        return loc
    }

    /**
     * Runs inside activeJob; each step suspends until its animator ends, so steps play strictly
     * one after another, and cancelling the job or emptying parts ends the loop.
     */
    private suspend fun runParts() {
        while (isActive && parts.isNotEmpty()) {
            currentPart = parts.first()
            if (parts.isNotEmpty()) parts.removeAt(0)
            val part = currentPart ?: continue
            runAnimationPart(part)
        }
    }

    /**
     * Sums the straight-line length in metres of the current part, which counts zero if it is a
     * ROTATE, and of every queued MOVE.
     */
    private fun remainingDistance(): Float {
        var remainingDistance = letBoth(
            currentPart?.from as? Location,
            currentPart?.to as? Location
        ) { f, t -> f.distanceTo(t) } ?: 0f

        parts.forEach { p ->
            if (p.type == MotionType.MOVE) {
                remainingDistance += letBoth(
                    p.from as? Location,
                    p.to as? Location
                ) { f, t -> f.distanceTo(t) } ?: 0f
            }
        }

        return remainingDistance
    }

    /**
     * Sets the marker position and rotation on the main thread and keeps the map centred on it
     * while following.
     */
    private suspend fun updateDriverMarker(location: Location) {
        withContext(Dispatchers.Main) {
            val pos = MapUtils.locationToMapPos(location)
            marker.pos = pos
            marker.rotation = location.bearing
            if (isFollowing()) mapView.setFocusPos(pos, 0f)
        }
    }

    private suspend fun runAnimationPart(animationPart: MotionPart): Boolean {
        // Drops the reference to the previous step's animator so that stopAnimations cancels only
        // the one about to run.
        animators.clear()
        when (animationPart.type) {
            MotionType.MOVE -> {
                val loc1 = animationPart.from as Location
                val loc2 = animationPart.to as Location
                val animator = ValueAnimator.ofFloat(0f, 1f).apply {
                    interpolator = LinearInterpolator()
                    // Each frame interpolates latitude and longitude linearly between the two ends
                    // and posts the marker move to the main-thread scope; frames that arrive after
                    // the job stops are ignored.
                    addUpdateListener { va ->
                        val lon = loc2.longitude - loc1.longitude
                        val lonAnim = lon * (va.animatedValue as Float) + loc1.longitude
                        val lat = loc2.latitude - loc1.latitude
                        val latAnim = lat * (va.animatedValue as Float) + loc1.latitude
                        val loc = MapUtils.createLocation(lonAnim, latAnim)
                        scope.launch(CoroutineExceptionHandler { _, e ->
                            e.printStackTrace()
                        }) {
                            if (this@MarkerRouteMotionAnimator.isActive) {
                                marker.pos = MapUtils.locationToMapPos(loc)
                                if (isFollowing())
                                    mapView.setFocusPos(MapUtils.locationToMapPos(loc), 0f)
                            }
                        }
                    }

                }
                // The coroutine resumes on either cancel or end; ValueAnimator reports an end
                // after a cancel too, so the second resume throws and runCatching swallows it.
                val anim =
                    suspendCoroutine { cont: Continuation<Boolean> ->
                        val listener = object : AnimatorListenerAdapter() {
                            override fun onAnimationCancel(animation: Animator) {
                                runCatching { cont.resume(true) }
                            }

                            override fun onAnimationEnd(animation: Animator) {
                                runCatching { cont.resume(true) }
                            }
                        }
                        // Duration follows this segment's share of the remaining distance
                        val distance = MapUtils.distanceBetween(loc1, loc2)
                        val remainingDistance = remainingDistance()
                        // Duration is 7000 ms times this segment's share of the remaining path.
                        // Example: a 100 m segment with 400 m left gives ratio 0.25 and 1750 ms.
                        // With more than 500 m left the duration is 0, meaning a jump.
                        animator.duration = if (remainingDistance <= 500.0f) {
                            var ratio = 1f
                            if (remainingDistance > distance) {
                                ratio = distance / remainingDistance
                            }
                            if (ratio > 100f) 7000L else (7000L * ratio).toLong()
                        } else {
                            0L
                        }
                        // A segment that leaves the route and ends on it is capped at 1000 ms, so
                        // rejoining the route is quick.
                        if (animator.duration > 0) {
                            val isMarkerInRoutes = MapUtils.isPointOnPath(loc1, route)
                            val markerStopInRoutes = MapUtils.isPointOnPath(loc2, route)
                            if (!isMarkerInRoutes && markerStopInRoutes) animator.duration =
                                animator.duration.coerceAtMost(1000)
                        }
                        animators.add(animator)
                        animator.addListener(listener)
                        // Start is posted to the main-thread scope because this code runs on
                        // Dispatchers.IO, while ValueAnimator has to be started on a thread with a
                        // Looper.
                        scope.launch(CoroutineExceptionHandler { _, e ->
                            e.printStackTrace()
                        }) {
                            if (animator.duration > 0) {
                                animator.start()

                            } else {
                                // A zero duration clears the whole queue and places the marker at
                                // its final destination at once, and with parts empty, runParts
                                // ends after this step.
                                val loc = stopAnimations()
                                updateDriverMarker(loc)
                                runCatching { cont.resume(true) }
                            }
                        }
                    }

                return anim
            }

            MotionType.ROTATE -> {
                val bearingFrom = animationPart.from as Float
                val bearingTo = animationPart.to as Float
                val animator = ValueAnimator.ofFloat(0f, 1f).apply {
                    interpolator = LinearInterpolator()
                    // Each frame sets the rotation from lerpBearing, so the turn goes the shorter
                    // way round.
                    addUpdateListener { va ->
                        scope.launch(CoroutineExceptionHandler { _, e ->
                            e.printStackTrace()
                        }) {
                            if (this@MarkerRouteMotionAnimator.isActive) {
                                marker.rotation = lerpBearing(
                                    bearingFrom,
                                    bearingTo,
                                    va.animatedValue as Float
                                )
                            }
                        }
                    }
                }
                val anim =
                    suspendCoroutine { cont: Continuation<Boolean> ->
                        val listener = object : AnimatorListenerAdapter() {
                            // On cancel the marker is turned straight to the target bearing while
                            // playback is still active, so a cut-short turn does not leave it
                            // pointing partway.
                            override fun onAnimationCancel(animation: Animator) {
                                if (isActive) {
                                    marker.rotation =
                                        lerpBearing(bearingFrom, bearingTo, 1f)
                                }
                                runCatching { cont.resume(true) }
                            }

                            override fun onAnimationEnd(animation: Animator) {
                                runCatching { cont.resume(true) }
                            }
                        }
                        // The angle between the marker's current rotation and the target, folded
                        // into 0..180. Example: rotation 350 and target 10 give 340, which folds
                        // to 20 and a 100 ms turn.
                        val bearingDelta = Math.abs(
                            marker.rotation - lerpBearing(bearingFrom, bearingTo, 1f)
                        ).rem(360f).let { if (it > 180f) 360f - it else it }
                        animator.duration = if (bearingDelta == 0f) {
                            0
                        } else when {
                            bearingDelta <= 30 -> 100
                            bearingDelta <= 60 -> 150
                            bearingDelta <= 90 -> 200
                            else -> 300
                        }
                        animators.add(animator)
                        animator.addListener(listener)
                        scope.launch(CoroutineExceptionHandler { _, e ->
                            e.printStackTrace()
                        }) {
                            if (animator.duration > 0) {
                                animator.start()
                            } else {
                                // With no angle to cover, the target bearing is applied at once
                                // and the step finishes without starting the animator.
                                marker.rotation = lerpBearing(
                                    bearingFrom,
                                    bearingTo,
                                    1f
                                )
                                runCatching { cont.resume(true) }
                            }
                        }
                    }

                return anim
            }

            else -> {}
        }
        return true
    }
}
