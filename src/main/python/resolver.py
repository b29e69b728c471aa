"""The Python URL resolver: a channel address names a script in the scripts folder, and the
script's resolve(url) gives the address to play."""
import importlib.util
import os


class Resolver:
    def __init__(self, folder):
        self.folder = folder

    def resolve(self, url, name):
        path = os.path.join(self.folder, name)
        if not os.path.isfile(path):
            raise FileNotFoundError("no script " + name + " in " + self.folder)
        spec = importlib.util.spec_from_file_location(os.path.splitext(name)[0], path)
        script = importlib.util.module_from_spec(spec)
        spec.loader.exec_module(script)
        return str(script.resolve(url))
