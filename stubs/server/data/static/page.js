document.title = "preloaded";
