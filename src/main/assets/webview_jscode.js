// Injected into web-page channels: drives the page's first video for the player and reports its
// state through the bridge the player registers on the page.
(function () {
    var bridge = null;
    for (var name in window) {
        try {
            if (window[name] && typeof window[name].setduration === 'function') {
                bridge = window[name];
            }
        } catch (e) {
        }
    }
    function video() {
        return document.getElementsByTagName('video')[0];
    }
    window.play = function () { if (video()) video().play(); };
    window.pause = function () { if (video()) video().pause(); };
    window.setposition = function (seconds) { if (video()) video().currentTime = seconds; };
    window.setspeed = function (rate) { if (video()) video().playbackRate = rate; };
    window.setscale = function (scale) {
        if (video()) video().style.objectFit = ['contain', 'fill', 'contain', 'cover', 'none', 'cover'][scale] || 'contain';
    };
    setInterval(function () {
        var v = video();
        if (!v || !bridge) return;
        bridge.setduration(v.duration);
        bridge.setposition(v.currentTime);
        if (v.videoWidth) bridge.setvideo(v.videoWidth, v.videoHeight);
    }, 1000);
})();
